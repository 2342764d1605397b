// Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves. It is the design
// library's TabLayout with the obfuscated members the callers use.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    /** OnTabSelectedListener: a = selected, b = unselected, c = reselected. */
    public interface a_2 {
        void a(d tab);

        void b(d tab);

        void c(d tab);
    }

    /** Tab */
    public static class d {
        final Tab tab;

        d(Tab tab) {
            this.tab = tab;
            tab.setTag(this);
        }

        /** setText */
        public d a(CharSequence text) {
            tab.setText(text);
            return this;
        }

        /** getPosition */
        public int d() {
            return tab.getPosition();
        }
    }

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static d wrap(Tab tab) {
        return tab.getTag() instanceof d ? (d) tab.getTag() : new d(tab);
    }

    /** newTab */
    public d a() {
        return new d(newTab());
    }

    /** addTab */
    public void a(d tab) {
        addTab(tab.tab);
    }

    public void setOnTabSelectedListener(final a_2 listener) {
        clearOnTabSelectedListeners();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.a(wrap(tab));
            }

            @Override
            public void onTabUnselected(Tab tab) {
                listener.b(wrap(tab));
            }

            @Override
            public void onTabReselected(Tab tab) {
                listener.c(wrap(tab));
            }
        });
    }
}
