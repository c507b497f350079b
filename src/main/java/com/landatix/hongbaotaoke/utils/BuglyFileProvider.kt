/*
 * Empty FileProvider subclass; all behaviour comes from the support library FileProvider.
 */
package com.landatix.hongbaotaoke.utils

import android.support.v4.content.FileProvider

class BuglyFileProvider : FileProvider()
