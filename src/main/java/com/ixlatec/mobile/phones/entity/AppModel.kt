/*
 * Holds an app's logo, name and package name, which the second constructor copies from a
 * WhiteModel. Equality and hashing use only package name and name, so two entries differing only
 * in logo are equal.
 */
package com.ixlatec.mobile.phones.entity

import android.graphics.Bitmap

class AppModel constructor() {
  var logo: Bitmap? = null

  var name = ""

  var packageName = ""

  constructor(white: WhiteModel) : this() {
    this.name = white.name
    this.logo = white.logo
    this.packageName = white.packageName
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (this.javaClass != other?.javaClass) return false
    other as AppModel
    if (this.packageName != other.packageName) {
      return false
    }
    if (this.name != other.name) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    return this.packageName.hashCode() * 31 + this.name.hashCode()
  }
}
