package com.milavia.tv.vsmart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.milavia.tv.vsmart.R;

/**
 * TextView that, once laid out, cuts its text to `line` lines and ends it with ELLIP_CONTENT,
 * coloring only the label after the dots.
 */
@SuppressLint("AppCompatCustomView")
public class  EllipTextView extends TextView {
    private int line = 3;
    private int ellip_content_color = Color.BLACK;
    private static final String ELLIP_CONTENT ="...全文";
    public EllipTextView(Context context) {
        super(context);
    }

    public EllipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public EllipTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void initView(Context context,AttributeSet attr){
       final TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.EllipTextView);
        // The line limit defaults to 3 and the label color to black.
        line = typedArray.getInteger(R.styleable.EllipTextView_ellipLines, 3);
        ellip_content_color = typedArray.getColor(R.styleable.EllipTextView_ellipTextColor, Color.BLACK);
        typedArray.recycle();
    }

    /**
     * The layout and line counts exist only after a layout pass, so the work waits for the next
     * global layout.
     */
    public void setLines(final EllipTextView textView){
        final ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the relayout triggered by setText below does
                // not run the truncation again.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Holds when the text has at least `line` lines, so text that exactly fills the
                // limit is also rewritten.
                if (getLineCount() > line-1) {
                    // This is the character offset just past the last allowed line. The substring
                    // below needs it to be at least 3.
                    int lineEndIndex = textView.getLayout().getLineEnd(line-1);
                    // Replace the last three characters with "...", so only the trailing label gets colored
                    String text = textView.getText().toString().substring(0, lineEndIndex - 3) + ELLIP_CONTENT;
                    Log.i("---","1");
                    int end = text.length();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                            text);
                    ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(
                            ellip_content_color);
                    // Example: lineEndIndex 40 keeps 37 characters and adds the 5-character label,
                    // for a length of 42. The span 40..42 then covers only the two characters
                    // after "...".
                    spannableStringBuilder.setSpan(labelColorSpan, lineEndIndex,
                            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableStringBuilder);
                }
            }
        });
    }


}
