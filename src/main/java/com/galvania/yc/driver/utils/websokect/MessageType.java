/*
 * Integer codes 0 to 3 naming connect, receive-message, quit and send actions.
 */
package com.galvania.yc.driver.utils.websokect;

public class MessageType {
        public static final int CONNECT=0;//初始化链接
        public static final int RECEIVE_MESSAGE=1; //获取消息
        public static final int QUIT=2;//结束链接
        public static final int SEND=3;//发送socket消息
}
