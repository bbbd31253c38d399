package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Stand-in for the CrazyShadow library (not served here): gives the view a plain white rounded
 * background edged in the shadow colour, raised by an elevation shadow. Direction and drawing
 * style are not told apart.
 */
public class CrazyShadow {

    public static class Builder {
        private float shadowRadius;
        private int baseShadowColor = Color.LTGRAY;

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setDirection(int direction) {
            return this;
        }

        public Builder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setBaseShadowColor(int baseShadowColor) {
            this.baseShadowColor = baseShadowColor;
            return this;
        }

        public Builder setImpl(String impl) {
            return this;
        }

        public void action(View view) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(shadowRadius);
            background.setStroke(Math.max(1, (int) (shadowRadius / 4)), baseShadowColor);
            view.setBackground(background);
            view.setElevation(shadowRadius / 2);
        }
    }
}
