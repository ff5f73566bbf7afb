// Stand-in for the madvertise SDK's de.madvertise.android.sdk.MadvertiseView (early version, 3-method
// callback listener): a plain view, inflatable from the skin layouts, showing a grey "Ad" placeholder.
// It loads nothing and so never calls its listener.
package de.madvertise.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MadvertiseView extends FrameLayout {
    public interface MadvertiseViewCallbackListener {
        void onLoaded(boolean succeed, MadvertiseView view);

        void onError(Exception exception);

        void onIllegalHttpStatusCode(int statusCode, String message);
    }

    private MadvertiseViewCallbackListener callbackListener;

    public MadvertiseView(Context context) {
        this(context, null);
    }

    public MadvertiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
        callbackListener = listener;
    }
}
