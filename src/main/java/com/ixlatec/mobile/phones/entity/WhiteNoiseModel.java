/*
 * Describes the white-noise tracks offered in three groups, each item pairing a normal and a
 * selected image resource with a title and a relative path under music/. The static load methods
 * forward to a single Companion instance, which builds a fresh ArrayList of six items per call, so
 * callers may change their list without affecting others.
 */
package com.ixlatec.mobile.phones.entity;

import com.ixlatec.mobile.phones.R;

import java.util.ArrayList;

public final class WhiteNoiseModel {

    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final Companion Companion = new Companion();

    /**
     * 默认图片
     */
    private final int img;
    /**
     * 选中的图片
     */
    private final int imgs;
    /**
     * 标题
     */
    private final String title;
    /**
     * 音乐
     */
    private final String music;

    /**
     * The parameter imgS fills the field imgs; nothing is validated, so titles and paths may be
     * null.
     */
    public WhiteNoiseModel(int img, int imgS, String title, String music) {
        this.img = img;
        this.imgs = imgS;
        this.title = title;
        this.music = music;
    }

    public int getImg() {
        return img;
    }

    public int getImgs() {
        return imgs;
    }

    public String getTitle() {
        return title;
    }

    public String getMusic() {
        return music;
    }

    /**
     * Keeps no state; each method only builds and returns a new list.
     */
    public static final class Companion {

        private Companion() {
        }

        public ArrayList<WhiteNoiseModel> loadSleep() {
            // arrayListOf from the Kotlin standard library returns a mutable ArrayList in argument
            // order, so index 0 is the first track; the music file name matches the title for
            // every entry.
            return kotlin.collections.CollectionsKt.arrayListOf(
                    new WhiteNoiseModel(R.mipmap.ic_sleep_img1, R.mipmap.ic_sleep_img_s1, "放松", "music/放松.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_sleep_img2, R.mipmap.ic_sleep_img_s2, "轻缓", "music/轻缓.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_sleep_img3, R.mipmap.ic_sleep_img_s3, "夜明", "music/夜明.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_sleep_img4, R.mipmap.ic_sleep_img_s4, "Schlummerlied","music/Schlummerlied.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_sleep_img5, R.mipmap.ic_sleep_img_s5, "下雨声", "music/下雨声.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_sleep_img6, R.mipmap.ic_sleep_img_s6, "下雨打雷声", "music/下雨打雷声.mp3")
            );
        }

        public ArrayList<WhiteNoiseModel> loadMeditation() {
            // Same layout for meditation, with images numbered 1 to 6 in order and the _s variant
            // as the selected image.
            return kotlin.collections.CollectionsKt.arrayListOf(
                    new WhiteNoiseModel(R.mipmap.ic_meditation_img1, R.mipmap.ic_meditation_img_s1, "风铃", "music/风铃.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_meditation_img2, R.mipmap.ic_meditation_img_s2, "温和", "music/温和.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_meditation_img3, R.mipmap.ic_meditation_img_s3, "温暖", "music/温暖.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_meditation_img4, R.mipmap.ic_meditation_img_s4, "灵动", "music/灵动.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_meditation_img5, R.mipmap.ic_meditation_img_s5, "舒缓", "music/舒缓.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_meditation_img6, R.mipmap.ic_meditation_img_s6, "轻柔", "music/轻柔.mp3")
            );
        }

        public ArrayList<WhiteNoiseModel> loadAbsorbed() {
            // Same pattern for loadAbsorbed; the order here is the order of the returned list.
            return kotlin.collections.CollectionsKt.arrayListOf(
                    new WhiteNoiseModel(R.mipmap.ic_absorbed_img1, R.mipmap.ic_absorbed_img_s1, "清晨", "music/清晨.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_absorbed_img2, R.mipmap.ic_absorbed_img_s2, "春天", "music/春天.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_absorbed_img3, R.mipmap.ic_absorbed_img_s3, "夏天","music/夏天.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_absorbed_img4, R.mipmap.ic_absorbed_img_s4, "穿过树荫", "music/穿过树荫.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_absorbed_img5, R.mipmap.ic_absorbed_img_s5, "清新", "music/清新.mp3"),
                    new WhiteNoiseModel(R.mipmap.ic_absorbed_img6, R.mipmap.ic_absorbed_img_s6, "抒情", "music/抒情.mp3")
            );
        }
    }

    /**
     * Static shortcut so Java callers can skip the Companion field; each call yields a new list.
     */
    public static ArrayList<WhiteNoiseModel> loadSleep() {
        return Companion.loadSleep();
    }

    public static ArrayList<WhiteNoiseModel> loadMeditation() {
        return Companion.loadMeditation();
    }

    public static ArrayList<WhiteNoiseModel> loadAbsorbed() {
        return Companion.loadAbsorbed();
    }
}
