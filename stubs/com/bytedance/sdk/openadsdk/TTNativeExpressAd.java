/* Stand-in for the ad SDK's TTNativeExpressAd (the SDK is an ad service, not served here): renders a "广告" placeholder; tapping it shows the dislike dialog. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TTNativeExpressAd {
    private final Context context;
    private final float width, height;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Ignored in this stub; the SDK rotates banner ads at this interval.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(List.of(new FilterWord("不感兴趣", List.of()), new FilterWord("看过了", List.of())));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    /**
     * Builds a placeholder view and always reports success at once in this stub; the SDK renders
     * the ad and may call onRenderFail.
     */
    public void render() {
        TextView view = new TextView(context);
        view.setText("广告  ×");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(0xFFFFE0B2);
        int px = (int) (height * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
        view.setOnClickListener(v -> {
            if (dislikeDialog != null) dislikeDialog.show();
        });
        if (listener != null) listener.onRenderSuccess(view, width, height);
    }
}
