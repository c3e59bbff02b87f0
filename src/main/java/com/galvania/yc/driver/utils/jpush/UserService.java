package com.galvania.yc.driver.utils.jpush;

import cn.jpush.android.service.JCommonService;

//极光推送使用的后台服务
public class UserService extends JCommonService {
}
