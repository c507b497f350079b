/*
 * Adds no members to IView; it only gives this view its own type.
 */
package com.landatix.hongbaotaoke.views.interfaces

interface IGrowthValueView : IView
