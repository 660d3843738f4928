package com.eldezo.potraitmodecamera.android.objects;

/**
 * One sticker picture, its path relative to the assets folder.
 */
public class EmojiObject {
    /**
     * StickerActivity passes it unchanged to getAssets().open.
     */
    public String emoji_path;
}
