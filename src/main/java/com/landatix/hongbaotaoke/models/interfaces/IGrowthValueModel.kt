/*
 * Declares an interface with no members for implementers to satisfy.
 */
package com.landatix.hongbaotaoke.models.interfaces

interface IGrowthValueModel {
}
