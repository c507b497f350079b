/*
 * Holds income history as two nullable parts, order counts and commission amounts, each offering a
 * derived total that adds four fields and becomes null when any of them is null.
 */
package com.landatix.hongbaotaoke.bean

//收益历史数据
data class IncomeHistoryBean(
    val order: OrderBean?, //自购订单
    val commission: CommissionBean? //分销佣金
) {
    //自购订单
    data class OrderBean(
        val commissionOrder1: Int?, //非优惠券订单总数(可提现)
        val commissionOrder2: Int?, //优惠券订单总数(可提现)
        val commissionGroup1: Int?, //拼团订单总数(可提现)
        val commissionGroup2: Int?, //领红包拼订单总数(可提现)
        val sum: Int?, //冻结订单总数
        val money: Float?, //可提现佣金总数
        val orderNum: Int? //冻结订单总数
    ) {
        /**
         * Adds only the four withdrawable order counts, so 3, 5, 1 and 2 give 11; sum and orderNum
         * stay out of the total.
         */
        val totalOrder: Int?
            get() = if (commissionOrder1 == null || commissionOrder2 == null || commissionGroup1 == null || commissionGroup2 == null) {
                null
            } else commissionOrder1 + commissionOrder2 + commissionGroup1 + commissionGroup2
    }

    //分销佣金
    data class CommissionBean(
        val commission1: Float?, //非优惠券订单总和（元）
        val commission2: Float?, //优惠券订单总和（元）
        val groupCommission1: Float?, //拼团总和（元）
        val groupCommission2: Float?, //领红包拼总和（元）
        val userNum: Float?//活跃小份友
    ) {
        /**
         * Adds the four amounts in yuan, so 1.5, 2.0, 0.5 and 1.0 give 5.0; userNum is not
         * counted.
         */
        val totalCommission: Float?
            get() = if (commission1 == null || commission2 == null || groupCommission1 == null || groupCommission2 == null) null else commission1 + commission2 + groupCommission1 + groupCommission2
    }
}
