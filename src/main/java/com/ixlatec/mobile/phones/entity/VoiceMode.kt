/*
 * Pairs a display title with an asset path for a sound, and equality and hashing use both fields.
 * loadVoice builds a new list of the fixed choices on every call, so callers may change it freely.
 */
package com.ixlatec.mobile.phones.entity

class VoiceMode(var title: String, var voice: String) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (this.javaClass != other?.javaClass) return false
    other as VoiceMode
    if (this.title != other.title) {
      return false
    }
    if (this.voice != other.voice) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    return this.title.hashCode() * 31 + this.voice.hashCode()
  }

  companion object {
    fun loadVoice(): ArrayList<VoiceMode> {
      val list = arrayListOf<VoiceMode>()
      // The entry with an empty voice string always comes first, ahead of the six that point at
      // files under music/.
      list.add(VoiceMode("无", ""))
      list.add(VoiceMode("清脆", "music/清脆.mp3"))
      list.add(VoiceMode("浑厚", "music/浑厚.mp3"))
      list.add(VoiceMode("咚叮", "music/咚叮.mp3"))
      list.add(VoiceMode("咯咯", "music/咯咯.mp3"))
      list.add(VoiceMode("轻柔", "music/轻柔1.mp3"))
      list.add(VoiceMode("卡农", "music/卡农.mp3"))

      return list
    }

  }
}
