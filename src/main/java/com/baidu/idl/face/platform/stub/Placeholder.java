/*
 * Empty class with no members and no behaviour in the shown code.
 */
package com.baidu.idl.face.platform.stub;

public class Placeholder {
}
