package com.ralreno.oncon.activity;

import unnamed.JoinGroupFromDepartmentTask;

/**
 * 从部门申请加入群组：同 JoinGroupActivity，由 JoinGroupFromDepartmentTask 发送申请。
 */
public class JoinGroupFromDepartmentActivity extends JoinGroupActivity {
    @Override
    Runnable joinTask() {
        return new JoinGroupFromDepartmentTask(this);
    }
}
