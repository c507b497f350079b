/*
 * Declares nothing of its own and inherits both callbacks from IHongBaoBaseView.
 */
package com.landatix.hongbaotaoke.views.interfaces

interface IHongBaoView : IHongBaoBaseView
