package cn.evnenix.mogo.dc.database;

/**
 * Local store of attachment objects. The attachment screens only create one when they open;
 * nothing in the app reads or writes through it.
 */
public class ObjectDao {
}
