/*
 * Holds fixed values shared across the app: about-app text, service endpoints and IDs, integer
 * codes for certificate, insurance, driver and activity kinds, a violation notice, and two JSON
 * array strings. WEB_SOCKET_URL is joined with Api.baseSocketUrl once, when the class is set up,
 * so it keeps whatever base that field held then. The integer codes come in groups that reuse the
 * same numbers (ID_CARD and COMMERCIAL_INSURANCE are both 1), so a code only has meaning when read
 * against its own group. LevelList nests a secondLevel list of secondTitle entries under each
 * title, and JoinType is a flat list of city, name and income entries.
 */
package com.galvania.yc.driver.utils;

import com.galvania.yc.driver.api.Api;

/**
 * 常量
 *
 */
public class Constants {

    //关于APP
    public static final String ABOUT_URL = "https://www.rideapp.example";
    public static final String ABOUT_APP_NAME = "示例出行";
    /**
     * Stored as a String rather than a number, so the digits stay exactly as written and need no
     * numeric range or formatting.
     */
    public static final String ABOUT_PHONE = "4000000000";

    /**
     * socket链接
     */
    public static final String WEB_SOCKET_URL = Api.baseSocketUrl + "/websocket/message/guest/websocket";
    //客服链接
    public static final String CUSTOMER_SERVICE = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
    /**
     * 微信开放平台appid
     */
    public final static String AppID = "YOUR_WECHAT_APP_ID";

    /**
     * 企业微信id
     */
    public static final String ENTERPRISE_ID = "YOUR_ENTERPRISE_ID";


    //证件分类
    //身份证
    public static final int ID_CARD = 1;
    //司机证
    public static final int DRIVER_CARD = 2;
    //旅服
    public static final int TRAVEL_CARD = 3;
    //车辆资质证
    public static final int CAR_QUALIFICATION_CARD = 4;
    //车辆资质 + 人证
    public static final int CAR_QUALIFICATION_PEOPLE_CARD = 5;
    //保险卡
    public static final int INSURANCE_CARD = 6;
    //商业险
    public static final int COMMERCIAL_INSURANCE = 1;
    //交强险
    public static final int COMPULSORY_INSURANCE = 2;
    //责任险
    public static final int LIABILITY_INSURANCE = 3;


    /**
     * Display labels for the three driver kinds, listed high, ordinary, poor, while the type codes
     * below number ordinary 1, high 2, poor 3. Pair them by meaning, not by position.
     */
    public static final String DRIVER_HIGH_QUALITY = "优质司机";
    public static final String DRIVER_ORDINARY = "普通司机";
    public static final String DRIVER_POOR_QUALITY = "劣质司机";

    //司机类型
    public static final int ORDINARY_DRIVER = 1;
    /**
     * High quality takes 2, not 1; its label is DRIVER_HIGH_QUALITY.
     */
    public static final int HIGH_QUALITY_DRIVER = 2;
    /**
     * Poor quality is the highest code, 3, and matches DRIVER_POOR_QUALITY.
     */
    public static final int POOR_QUALITY_DRIVER = 3;

    //司机活动信息
    public static final int ONLINE_DURATION = 1;// 在线时长奖励
    /**
     * With ONLINE_DURATION these form one group numbered 1 to 4, so a further kind in this group
     * needs a number outside that range to stay distinct.
     */
    public static final int OFFSET_ACTIVITY = 2;// 追单金额
    public static final int GUARANTEED_ACTIVITY = 3;//保底收入
    public static final int REBATE_ACTIVITY = 4;//返利活动

    /**
     * A second activity group that restarts at 1, so REWARD_ACTIVITIES equals ONLINE_DURATION and
     * FREE_COMMISSION_ACTIVITIES equals OFFSET_ACTIVITY. Each value must be read against the group
     * it belongs to.
     */
    public static final int REWARD_ACTIVITIES = 1;//赏单收入
    public static final int FREE_COMMISSION_ACTIVITIES = 2;//在线赠单


    /**
     * 违章处理
     */
    public static final String HANDLINGANDAPPEAL = "违规记录内展示平台下发的违规行为的结果通知，如您有疑问请及时申诉，若您未及时申诉并通过，将产生累计效果，最终可能导致产生不同程度的处置，请及时关注。";

    /**
     * 问题分类数据
     */
    public static final String LevelList = "[{\n" +
            "  \"title\":\"乘客问题\",\n" +
            "  \"secondLevel\":[    \n" +
            "    {\n" +
            "      \"secondTitle\":\"乘客醉酒且有安全隐患\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"乘客迟到\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"乘客走错/找不到上车点\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"乘客要求线下交易\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"乘客携带宠物或危险品/乘客超载/乘客要求送货\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"乘客定位不准/乘客选错上车点\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"联系不上乘客\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"乘客发错订单\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"乘客个人原因取消订单\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"其他\"\n" +
            "    }\n" +
            "    ]\n" +
            "\n" +
            "\n" +
            "},{\n" +
            "  \"title\":\"派单问题\",\n" +
            "  \"secondLevel\":[    \n" +
            "    {\n" +
            "      \"secondTitle\":\"已开启不接场单但是接到场站单\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"路口/岔道/告诉上派单\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"限行/限号\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"订单不顺路\"\n" +
            "    }\n" +
            "    ]\n" +
            "\n" +
            "\n" +
            "},{\n" +
            "  \"title\":\"线路问题\",\n" +
            "  \"secondLevel\":[    \n" +
            "    {\n" +
            "      \"secondTitle\":\"严重拥堵\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"路不通\"\n" +
            "    }\n" +
            "    ]\n" +
            "\n" +
            "\n" +
            "},{\n" +
            "  \"title\":\"上车点问题\",\n" +
            "  \"secondLevel\":[    \n" +
            "    {\n" +
            "      \"secondTitle\":\"上车点不利于停车候客\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"上车点违停/禁停\"\n" +
            "    }\n" +
            "    ]\n" +
            "\n" +
            "\n" +
            "},{\n" +
            "  \"title\":\"车辆问题\",\n" +
            "  \"secondLevel\":[    \n" +
            "    {\n" +
            "      \"secondTitle\":\"没油没电\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"乘客选错上车点/乘客不在上车点\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"车辆故障\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"车祸\"\n" +
            "    }\n" +
            "    ]\n" +
            "\n" +
            "\n" +
            "},{\n" +
            "  \"title\":\"其他\",\n" +
            "  \"secondLevel\":[    \n" +
            "    {\n" +
            "      \"secondTitle\":\"其他\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"来不及收车\"\n" +
            "    },{\n" +
            "      \"secondTitle\":\"查车\"\n" +
            "    }\n" +
            "    ]\n" +
            "}]";

    /**
     * A JSON array of five objects with city, name and income keys, all holding string values.
     * Income is text with one decimal, such as "8236.4", so a reader that needs a number has to
     * parse it. The spacing differs between entries inside the literal but does not change the
     * parsed result.
     */
    public static final String JoinType = "[{\n" +
            "    \"city\":\"郑州市\",\n" +
            "    \"name\":\"张飞龙\",\n" +
            "    \"income\":\"8236.4\"\n" +
            "},\n" +
            "{\n" +
            "\"city\": \"周口市\",\n" +
            "\"name\": \"李飞龙\",\n" +
            "\"income\": \"7896.5\"\n" +
            "},\n" +
            "{\n" +
            "    \"city\": \"新乡市\",\n" +
            "    \"name\": \"王飞龙\",\n" +
            "    \"income\": \"8645.8\"\n" +
            "},\n" +
            "{\n" +
            "    \"city\": \"许昌市\",\n" +
            "    \"name\": \"刘飞龙\",\n" +
            "    \"income\": \"8066.5\"\n" +
            "},\n" +
            "{\n" +
            "    \"city\": \"安阳市\",\n" +
            "    \"name\": \"周飞龙\",\n" +
            "    \"income\": \"8856.6\"\n" +
            "}]";


}
