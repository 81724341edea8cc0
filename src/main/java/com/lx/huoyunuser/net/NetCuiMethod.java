package com.lx.huoyunuser.net;

/**
 * 访问接口
 */
public class NetCuiMethod {

    //发送手机验证码
    public static final String sendPhoneCode = "sendSms";

    //用户登录
    public static final String userLogin = "userLogin";

    //第三方登录
    public static final String thirdLogin = "thirdLogin";

    //banner列表
    public static final String bannerList = "bannerList";

    //常见问题
    public static final String faqList = "faqList";

    //货车类型列表
    public static final String truckList = "truckList";

    //装卸类型列表
    public static final String loadTypeList = "loadTypeList";

    //货车装卸时间列表
    public static final String loadTimeList = "loadTimeList";

    //车辆/货物信息首页
    public static final String indexInfo = "indexInfo";

    //用户地址列表
    public static final String addressList = "addressList";

    //地址详情
    public static final String addressDetail = "addressDetail";

    //保存地址
    public static final String saveAddress = "saveAddress";

    //地址删除
    public static final String deleteAddress = "deleteAddress";

    //用户信息
    public static final String userInfo = "userInfo";

    //发布订单
    public static final String addOrder = "addOrder";

    //支付凭证
    public static final String payPoint = "payPoint";

    //货物列表
    public static final String goodsList = "goodsList";

    //订单信息列表
    public static final String orderList = "orderList";

    //订单信息详情
    public static final String orderDetail = "orderDetail";

    //订单物流信息列表
    public static final String orderTrackList = "orderTrackList";

    //用户消息列表
    public static final String userMsgList = "userMsgList";

    //退出登录
    public static final String logout = "logout";

    //注销
    public static final String logoff = "logoff";

    //保存头像
    public static final String saveUserIcon = "editIcon";

    //解绑/绑定手机（获取验证码）
    public static final String updatePhone = "updatePhone";

    //修改个人信息
    public static final String updateUserInfo = "updateUserInfo";

    //删除消息
    public static final String deleteMsg = "deleteMsg";

    //意见反馈
    public static final String feedback = "feedback";

    //银行卡列表
    public static final String cardList = "cardList";

    //保存银行卡
    public static final String saveCard = "saveCard";

    //删除银行卡
    public static final String deleteCard = "deleteCard";

    //余额+可提现金额
    public static final String userBalance = "userBalance";

    //提现记录列表/可提现记录
    public static final String cashList = "cashList";

    //收入记录
    public static final String incomeList = "incomeList";

    //提现记录详情
    public static final String cashDetail = "cashDetail";

    //申请提现
    public static final String addCash = "addCash";

    //绑定手机（获取验证码）
    public static final String bindPhone = "bindPhone";

    //客服
    public static final String customer = "customer";

    //更新货物重量
    public static final String updateOrderWeight = "updateOrderWeight";

}
