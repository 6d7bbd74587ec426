package unnamed;

/**
 * Links a department to its group chat room, as kept in deproom_relation.
 */
public class DeptRoomRelation {
	public String deptId;
	public String roomId;
	public String thirdRoomId;
}
