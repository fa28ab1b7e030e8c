/*
 * Resizes the number input's text as the user types and debounces the search. Each edit cancels
 * any pending search, measures the text's glyph widths and shrinks textSize if needed. It then
 * posts a new SearchRunnable 400 ms later, passing both the new and the previous text.
 */
package com.brilanix.appg.atv;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.brilanix.appg.util.Dimens;

/**
 * Shrinks the number field's text size to fit its content.
 *
 */
final class AutoSizeTextWatcher implements TextWatcher
{
    final AtvCall call;
    int textSize;
    float offset;
    String lastText;

    AutoSizeTextWatcher(AtvCall call)
    {
        this.call = call;
        textSize = 50;        // start with font size 50
        // The ratio below subtracts offset, which is Dimens.dpToPx(call, 100) minus 100, from
        // screenSize[0].
        offset = Dimens.dpToPx(call, 100.0F) - 100.0F;
        lastText = "";
    }

    public final void afterTextChanged(Editable newTextED)
    {
        if (call.pendingSearch != null)
        {
            call.uiHandler.removeCallbacks(call.pendingSearch);
        }

        if (newTextED.length() == 0)
        {
            textSize = 50;
        } else
        {
            float widthArray[] = new float[newTextED.length()];
            call.inputNumberView.getPaint().getTextWidths(newTextED.toString(),
                    widthArray);

            float newWidth = 0;
            for (int w = 0; w < widthArray.length; w++)
            {
                newWidth += widthArray[w];
            }

            // Example: available width 500 and text width 400 give ratio 500 / 800 = 0.625, so the
            // size becomes min(50, 31), which is then raised to 32. Zero width makes the ratio
            // infinite, so the size is left unchanged.
            float ratio = (call.screenSize[0] - offset) / ( newWidth * 2);

            if (0 < ratio && ratio < 1)
            {
                // Math.min keeps the size from ever growing while typing; only emptying the field
                // resets it to 50.
                textSize = Math.min(textSize, (int) (ratio * 50));
            }

            if(textSize < 32)
            {
                textSize = 32;
            }
        }

        call.inputNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        // Run the search for the new input after a short delay.
        call.pendingSearch = new SearchRunnable(call, newTextED.toString(),
                lastText);
        call.uiHandler.postDelayed(call.pendingSearch,
                400L);

        lastText = newTextED.toString();
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {}
}
