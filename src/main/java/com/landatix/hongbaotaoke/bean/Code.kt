package com.landatix.hongbaotaoke.bean

/**
 * Entries are not in numeric order, so compare by value, never by ordinal.
 */
enum class Code(val value: Int) {
    //请求成功回调
    CODE_OK(1001),

    //服务器异常
    CODE_SERVER_EXCEPTION(5001),

    //参数缺失或参数错误
    CODE_ARGS_WRONG(4001),

    //token错误
    CODE_TOKEN_WRONG(4002),

    //未绑定手机号
    CODE_NO_BIND_PHONE(4003),

    //未绑定上级
    CODE_NO_BIND_SUPER(4004),

    //未完成授权
    CODE_NO_AUTH(4005);
}
