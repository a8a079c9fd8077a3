/*
 * Builds and lays out the sprites of a gift panel beside the table's ring, and swaps downloaded
 * pictures into its avatar and gift thumbnail. The constructor places each sprite from TableAssets
 * art, sized through scaleX and scaleY. It then gives the same sprites and fonts the names the
 * table screens use. showGift reads the first seat's JSON, and loadGiftFromJson starts the
 * downloads on the Android UI thread. loadImage turns each finished bitmap into a texture on the
 * libGDX render thread, replacing avatar (kind 0) or thumbnail (kind 1), and disposes the texture
 * the previous load made through the loaded array.
 */
package com.app.gift;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.JsonKeys;
import utils.TableAssets;

public class GiftPanel {

    TableAssets layoutData;
    public Sprite panel, thumbnail, panelGlow, panelShadow, closeButton, closeButtonShadow, title, badge, circleHalo, shadeHalo, caption, giftImage, avatar;
    AppConfig config = AppConfig.getInstance();
    public com.badlogic.gdx.graphics.g2d.BitmapFont font35D, font35C, font40, font30, font35A, font35B, font55, font35E, font28;
    Activity activity;
    // The textures the last loads made for the avatar (0) and the thumbnail (1), disposed when a load replaces them.
    Texture[] loaded = new Texture[2];
    /**
     * The names the table screens use for the sprites and fonts above: the same objects, set at the
     * end of the constructor.
     */
    public Sprite namePlate, shadeOverlay, borderOverlay, pointBubble, betBubble, countBadge, emptySeat,
        bankerBadge, spinnerRing, highlightRing, messageBox;
    public Sprite[] spinnerFrames;
    public com.badlogic.gdx.graphics.g2d.BitmapFont nameFont, messageFont, pointFont, bankerFont, countFont;
    // BattleScreen's names for the same objects, set after the names above.
    public Sprite statusIconOne, statusIconTwo, statusIconThree, labelBubble, betPanel, bonusPanel, messageBubble,
        checkMark, actionPanel, spinner;
    public Sprite[] cardFaces;
    public com.badlogic.gdx.graphics.g2d.BitmapFont labelFont, coinsFont, actionFont, bonusFont;

    public GiftPanel(Activity a, TableAssets td) {
        activity = a;
        layoutData = td;
        panel = new Sprite(layoutData.box4);
        panel.setSize(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
        // The panel's centre sits scaleX(20) left of the ring's right edge and level with the
        // ring's vertical centre. With config.scaleY 1920 and config.scaleX 1080, the panel is
        // 261*1920/1280*1.2 = 469.8 wide and 112*1080/720*1.2 = 201.6 high.
        panel.setPosition((td.ring.getX() + td.ring.getWidth()) - (panel.getWidth() / 2) - scaleX(20), ((td.ring.getY() + td.ring.getHeight() / 2) - (panel.getHeight() / 2)));
        thumbnail = new Sprite(layoutData.box5);
        thumbnail.setSize(scaleX(43), scaleY(61));
        // The thumbnail is centred on the panel's left edge, so half of it hangs outside the
        // panel; resetThumbnailPosition repeats this formula.
        thumbnail.setPosition((panel.getX() - (thumbnail.getWidth() / 2)), ((panel.getY() + (panel.getHeight() / 2)) - (thumbnail.getHeight() / 2)));
        panelGlow = new Sprite(layoutData.box0);
        panelGlow.setSize(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
        // The glow and shadow take the panel's size and corner, so they draw exactly over it.
        panelGlow.setPosition(panel.getX(), panel.getY());
        panelShadow = new Sprite(layoutData.box1);
        panelShadow.setSize(scaleX(261) * 1.2f, scaleY(112) * 1.2f);
        panelShadow.setPosition(panel.getX(), panel.getY());
        closeButton = new Sprite(layoutData.pointBack);
        // Keeps the texture's own size, centred on the panel's top-right corner and moved
        // scaleY(5) down.
        closeButton.setPosition((panel.getX() + panel.getWidth()) - (closeButton.getWidth() / 2), ((panel.getY() + panel.getHeight()) - (closeButton.getHeight() / 2)) - scaleY(5));
        closeButtonShadow = new Sprite(layoutData.pointBack);
        // Uses closeButton's width; both sprites come from pointBack, so the two line up in one
        // column. Its bottom edge is scaleY(10) below the panel.
        closeButtonShadow.setPosition((panel.getX() + panel.getWidth()) - (closeButton.getWidth() / 2), (panel.getY() - scaleY(10)));
        title = new Sprite(layoutData.money);
        title.setPosition((panel.getX() + (panel.getWidth() / 2)) - scaleX(33), (panel.getY() + (panel.getHeight() / 2)) - scaleY(25));
        giftImage = new Sprite(layoutData.box3);
        // Keeps its texture's natural size with its bottom-left corner on the panel's; avatar and
        // caption are placed from it.
        giftImage.setPosition(panel.getX(), panel.getY());
        avatar = new Sprite(layoutData.profilePic);
        avatar.setSize(scaleX(107) * 1.2f, scaleY(105) * 1.2f);
        // getOffsetY takes off scaleY(5) and this adds scaleY(8), so the avatar ends up scaleX(4)
        // right of giftImage and scaleY(3) above it.
        avatar.setPosition(getOffsetX(giftImage, avatar), getOffsetY(giftImage, avatar) + scaleY(8));
        badge = new Sprite(TableAssets.bankerMark);
        badge.setSize(scaleX(48), scaleY(44));
        // Overlaps the avatar's top-right corner: its left edge is scaleX(5) inside the avatar's
        // right edge and its bottom is scaleY(18) below the avatar's top.
        badge.setPosition((avatar.getX() + avatar.getWidth()) - (scaleX(5)), (avatar.getY() + avatar.getHeight()) - (scaleY(18)));
        // circleHalo, shadeHalo and the sprites array take their values from avatar, so avatar must
        // be set up first.
        circleHalo = new Sprite(layoutData.circle);
        // Both sides come from the avatar's width, so the halo is square. That is why the next
        // line can centre it vertically with its width.
        circleHalo.setSize(avatar.getWidth() * 1.5f, avatar.getWidth() * 1.5f);
        circleHalo.setPosition(avatar.getX() + (avatar.getWidth() / 2) - (circleHalo.getWidth() / 2), avatar.getY() + (avatar.getHeight() / 2) - (circleHalo.getWidth() / 2));
        // A centred origin makes rotation and scaling turn about the avatar's centre rather than
        // the sprite's corner.
        circleHalo.setOrigin((circleHalo.getWidth() / 2), (circleHalo.getHeight() / 2));
        shadeHalo = new Sprite(layoutData.shadeCircle);
        shadeHalo.setSize(avatar.getWidth() * 2f, avatar.getWidth() * 2f);
        shadeHalo.setPosition(avatar.getX() + (avatar.getWidth() / 2) - (shadeHalo.getWidth() / 2), avatar.getY() + (avatar.getHeight() / 2) - (shadeHalo.getHeight() / 2));
        shadeHalo.setOrigin((shadeHalo.getWidth() / 2), (shadeHalo.getHeight() / 2));
        caption = new Sprite(layoutData.leftBubble);
        // Placed from caption's own width, half of it to the right of giftImage's left edge, with
        // its bottom scaleY(10) above giftImage's top.
        caption.setPosition(giftImage.getX() + (caption.getWidth() / 2), (giftImage.getY() + giftImage.getHeight()) + scaleY(10));
        // layoutData.winnerFrames must hold at least 20 entries, or this loop throws. Each frame
        // is three avatar widths square and centred on the avatar as it stood here; later avatar
        // swaps do not move the frames.
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new Sprite(layoutData.winnerFrames[i]);
            sprites[i].setSize(avatar.getWidth() * 3f, avatar.getWidth() * 3f);
            sprites[i].setPosition(avatar.getX() + (avatar.getWidth() / 2) - (sprites[i].getWidth() / 2), avatar.getY() + (avatar.getHeight() / 2) - (sprites[i].getHeight() / 2));
            sprites[i].setOrigin((sprites[i].getWidth() / 2), (sprites[i].getHeight() / 2));
        }
        // Must run before the alias block below, which reads font30, font55, font35E, font35C and
        // font28; before this call they are still null.
        tintFonts();
        namePlate = panel;
        shadeOverlay = panelGlow;
        borderOverlay = panelShadow;
        pointBubble = closeButton;
        betBubble = closeButtonShadow;
        countBadge = title;
        emptySeat = giftImage;
        bankerBadge = badge;
        spinnerRing = circleHalo;
        highlightRing = shadeHalo;
        messageBox = caption;
        spinnerFrames = sprites;
        nameFont = font30;
        messageFont = font55;
        pointFont = font35E;
        bankerFont = font35C;
        countFont = font28;
        // This second block reads names set by the first, so it must come after it. Several names
        // end up on one object: cardFaces, spinnerFrames and sprites are one array, and coinsFont
        // and bonusFont are both font28.
        statusIconOne = namePlate;
        statusIconTwo = shadeOverlay;
        statusIconThree = borderOverlay;
        labelBubble = messageBox;
        betPanel = betBubble;
        bonusPanel = countBadge;
        messageBubble = bankerBadge;
        checkMark = highlightRing;
        actionPanel = pointBubble;
        spinner = spinnerRing;
        cardFaces = spinnerFrames;
        labelFont = messageFont;
        coinsFont = countFont;
        actionFont = pointFont;
        bonusFont = countFont;
    }

    public float getOffsetY(Sprite a, Sprite b) {
        // Only a's position is read. The result sits scaleY(5) below a.
        return a.getY() - scaleY(5);
    }

    public float getOffsetX(Sprite a, Sprite b) {
        return a.getX() + scaleX(4);
    }

    /**
     * Copies nine fonts from layoutData and colours them: font30 white, the other eight yellow.
     */
    public void tintFonts() {
        // These fields refer to the same objects held by layoutData, so each setColor call changes the
        // shared TableAssets fonts as well.
        font40 = layoutData.font40;
        font40.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
        font30 = layoutData.font30;
        font30.setColor(com.badlogic.gdx.graphics.Color.WHITE);
        font35A = layoutData.font35A;
        font35A.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
        font35B = layoutData.font35B;
        font35B.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
        font35E = layoutData.font35E;
        font35E.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
        font55 = layoutData.font55;
        font55.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
        font28 = layoutData.font28;
        font28.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
        font35C = layoutData.font35C;
        font35C.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
        font35D = layoutData.font35D;
        font35D.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
    }

    float scaleFactors[] = new float[4];

    /**
     * The field initializer runs before the constructor body, so this array already exists when
     * the constructor's loop fills it.
     */
    public Sprite sprites[] = new Sprite[20];
    Random random = new Random();

    public void resetThumbnailPosition() {
        thumbnail.setPosition((panel.getX() - (thumbnail.getWidth() / 2)), ((panel.getY() + (panel.getHeight() / 2)) - (thumbnail.getHeight() / 2)));
    }

    private void loadGiftFromJson(org.json.JSONObject object) throws Exception {
        // Both keys are read here, before the hand-off to the UI thread. A missing GIFT_DATA or
        // IMAGE_URL therefore throws to showGift's catch, and no load starts.
        final String imageUrl = object.getJSONObject(JsonKeys.GIFT_DATA).getString(JsonKeys.IMAGE_URL);
        final String giftId = object.getJSONObject(JsonKeys.GIFT_DATA).optString("GiftId");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // A URL without "http" is treated as relative and prefixed with
                // AppConfig.imageBaseUrl.
                if (imageUrl.contains("http")) {
                    loadImage(imageUrl, 0);
                } else {
                    loadImage(AppConfig.imageBaseUrl + imageUrl, 0);
                }
                // With a GiftId, each gift in each category whose id equals it starts a thumbnail
                // load; duplicate matches each start one. With no match, the thumbnail keeps its
                // current picture.
                if (giftId != null && giftId != "" && giftId.length() > 0) {
                    for (int i = 0; i < AppConfig.adLoader.getGiftCategories().size(); i++) {
                        for (int j = 0; j < AppConfig.adLoader.getGiftCategories().get(i).getGifts().size(); j++) {
                            if (AppConfig.adLoader.getGiftCategories().get(i).getGifts().get(j).getGiftId().equals(giftId)) {
                                loadImage(AppConfig.imageBaseUrl + AppConfig.adLoader.getGiftCategories().get(i).getGifts().get(j).getImage(), 1);
                            }
                        }
                    }
                } else {
                    // Without a GiftId, the thumbnail goes back to the box5 art with its current
                    // place and size, which the Sprite copy constructor carries over.
                    Sprite sprite = new Sprite(layoutData.box5);
                    sprite.setPosition(thumbnail.getX(), thumbnail.getY());
                    sprite.setSize(thumbnail.getWidth(), thumbnail.getHeight());
                    thumbnail = new Sprite(sprite);
                }
            }
        });
    }

    public void loadImage(String url, final int kind) {
        // The decode target is 90 by 88 for the avatar and 60 by 60 for the thumbnail, cropped to
        // fill.
        com.nostra13.universalimageloader.core.assist.ImageSize targetSize = new com.nostra13.universalimageloader.core.assist.ImageSize(90, 88);
        if (kind == 1) {
            targetSize = new com.nostra13.universalimageloader.core.assist.ImageSize(60, 60);
        }
        // Its own NonViewAware, without the uri, so that two loads of one picture at once don't cancel each other.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(targetSize, com.nostra13.universalimageloader.core.assist.ViewScaleType.CROP), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            // A failed or cancelled load leaves the current sprite in place, and nothing retries.
            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The bitmap is re-encoded as PNG only so that libGDX's Pixmap can decode the
                // bytes. PNG is lossless, so the quality of 70 has no effect.
                loadedImage.compress(Bitmap.CompressFormat.PNG, 70, bos);
                byte[] bitmapdata = bos.toByteArray();
                int length = (int) GiftPanel.getBitmapSize(loadedImage);
                // An empty bitmap (zero bytes) makes no texture and leaves the sprite as it is.
                if (length != 0) {
                    final Pixmap pixmap = new Pixmap(bitmapdata, 0, bitmapdata.length);
                    final int width = pixmap.getWidth();
                    final int height = pixmap.getHeight();
                    // For example, a 90 by 88 image gets a 128 by 128 pixmap. The TextureRegion
                    // below keeps only the top-left 90 by 88, so the padding is never drawn.
                    final int width2 = com.badlogic.gdx.math.MathUtils.nextPowerOfTwo(pixmap.getWidth()), height2 = com.badlogic.gdx.math.MathUtils.nextPowerOfTwo(pixmap.getHeight());

                    // Copy into a pixmap with power-of-two dimensions before creating the texture
                    final Pixmap target = new Pixmap(width2, height2, pixmap.getFormat());

                    target.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
                    pixmap.dispose();
                    // A libGDX Texture needs the GL context, so it is built on the render thread
                    // instead of the loader's callback thread.
                    com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            Texture texture = new Texture(target);
                            // Once the texture is built from target, the pixmap is no longer used
                            // here and is freed.
                            target.dispose();
                            TextureRegion region = new TextureRegion(texture, 0, 0, width, height);
                            Sprite sprite = new Sprite(region);
                            if (kind == 0) {
                                sprite.setPosition(avatar.getX(), avatar.getY());
                                sprite.setSize(avatar.getWidth(), avatar.getHeight());
                                // The new sprite takes over the old one's place and size, so
                                // downloaded art of any size fills the same slot.
                                avatar = new Sprite(sprite);
                            } else if (kind == 1) {
                                sprite.setPosition(thumbnail.getX(), thumbnail.getY());
                                sprite.setSize(thumbnail.getWidth(), thumbnail.getHeight());
                                thumbnail = new Sprite(sprite);
                            }
                            if (kind == 0 || kind == 1) {
                                // loaded starts empty, so the first load of each kind disposes
                                // nothing, and the TableAssets art the sprites began with is never
                                // disposed here.
                                if (loaded[kind] != null)
                                    loaded[kind].dispose();
                                loaded[kind] = texture;
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @SuppressLint("NewApi")
    public static long getBitmapSize(Bitmap bitmap) {
        if (AndroidVersion.isSdkAtLeast13()) {
            return bitmap.getByteCount();
        }
        // Fallback where getByteCount is not available
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public float scaleX(float w) {
        // Multiplies by config.scaleY over 1280. With config.scaleY 1920, scaleX(20) = 30.
        return w * config.scaleY / 1280f;
    }

    public float scaleY(float h) {
        // Multiplies by config.scaleX over 720. With config.scaleX 1080, scaleY(10) = 15.
        return h * config.scaleX / 720f;
    }

    public float toScreenY(float h) {
        return scaleY(h);
    }

    public void showGift() {
        try {
            // An empty first seat object starts no load. A missing or empty seats array throws
            // JSONException, which lands in the catch below along with loadGiftFromJson's key
            // errors.
            if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(0).length() > 0) {
                resetThumbnailPosition();
                loadGiftFromJson(AppConfig.adLoader.getInstance().getSeats().getJSONObject(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Puts the gift slot back on the plate after a gift flight moved it.
    public void onFlightFinished() {
        resetThumbnailPosition();
    }

}
