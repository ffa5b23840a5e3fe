/*
 * Extends Response with a list of NodeTask rows, null until setRows is called.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * 节点任务Response
 */
public class NodeTaskResponse extends Response {
	private List<NodeTask> rows;

	public List<NodeTask> getRows() {
		return rows;
	}

	public void setRows(List<NodeTask> rows) {
		this.rows = rows;
	}
}
