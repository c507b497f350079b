package com.landatix.hongbaotaoke.models

import android.view.View

/**
 * <pre>
 *     desc   : 空数据页面展示的数据类
 * </pre>
 */
data class SkeletonModel(var buttonText: String, var listener: View.OnClickListener, var title: String)
