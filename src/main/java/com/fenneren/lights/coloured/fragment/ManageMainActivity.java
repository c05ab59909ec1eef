package com.fenneren.lights.coloured.fragment;

import com.fenneren.lights.white.GroupAssignActivity;

/***********************************************************************
 * 群组管理：侧边栏打开的群组分配界面
 ***********************************************************************/
public class ManageMainActivity extends GroupAssignActivity {
}
