// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Two or three linked wheels: the items of the second depend on the first, those of the third on
// the first two. Fields and members carry the library's obfuscated names.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class LinkagePicker<F, S, T> extends f {

    /** DataProvider (one build of the library). */
    public interface a_2<F, S, T> {
        /** isOnlyTwo */
        boolean c();

        /** provideFirstData */
        List<F> a();

        /** provideSecondData */
        List<S> a(int firstIndex);

        /** provideThirdData */
        List<T> a(int firstIndex, int secondIndex);
    }

    /** DataProvider (the other build of the library). */
    public interface g<F, S, T> {
        boolean c();

        List<F> b();

        List<S> b(int firstIndex);

        List<T> b(int firstIndex, int secondIndex);
    }

    /** OnStringPickListener */
    public interface d {
        void a(String first, String second, String third);
    }

    /** Selected items. */
    protected F a;
    protected S b;
    protected T c;
    /** Selected indexes. */
    protected int g;
    protected int h;
    protected int i;
    /** The data. */
    protected g<F, S, T> j;
    /** Column weights. */
    protected float k = 1f;
    protected float l = 1f;
    protected float m = 1f;
    private d listener;

    public LinkagePicker(Activity activity) {
        super(activity);
    }

    public LinkagePicker(Activity activity, g<F, S, T> provider) {
        super(activity);
        j = provider;
    }

    public LinkagePicker(Activity activity, final a_2<F, S, T> provider) {
        this(activity, new g<F, S, T>() {
            @Override
            public boolean c() {
                return provider.c();
            }

            @Override
            public List<F> b() {
                return provider.a();
            }

            @Override
            public List<S> b(int firstIndex) {
                return provider.a(firstIndex);
            }

            @Override
            public List<T> b(int firstIndex, int secondIndex) {
                return provider.a(firstIndex, secondIndex);
            }
        });
    }

    /** setSelectedIndex */
    public void a(int firstIndex, int secondIndex) {
        a(firstIndex, secondIndex, 0);
    }

    public void a(int firstIndex, int secondIndex, int thirdIndex) {
        g = firstIndex;
        h = secondIndex;
        i = thirdIndex;
    }

    /** setSelectedItem: the items are found by their text. */
    public void a(F first, S second, T third) {
        g = Math.max(0, indexOf(j.b(), first));
        h = Math.max(0, indexOf(j.b(g), second));
        if (!j.c()) {
            i = Math.max(0, indexOf(j.b(g, h), third));
        }
    }

    private static int indexOf(List<?> list, Object item) {
        if (list == null || item == null) {
            return -1;
        }
        for (int n = 0; n < list.size(); n++) {
            if (String.valueOf(list.get(n)).equals(String.valueOf(item))) {
                return n;
            }
        }
        return -1;
    }

    /** setOnStringPickListener */
    public void a(d listener) {
        this.listener = listener;
    }

    /** getSelectedFirstIndex */
    public int d() {
        return g;
    }

    /** getSelectedSecondIndex */
    public int e() {
        return h;
    }

    private static <X> List<X> orEmpty(List<X> list) {
        return list == null ? new ArrayList<X>() : list;
    }

    @Override
    protected View f() {
        LinearLayout layout = new LinearLayout(A);
        layout.setGravity(Gravity.CENTER);
        final WheelView first = h();
        final WheelView second = h();
        final WheelView third = h();
        layout.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, k));
        layout.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, l));
        if (!j.c()) {
            layout.addView(third, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, m));
        }
        first.a(orEmpty(j.b()), g);
        second.a(orEmpty(j.b(g)), h);
        if (!j.c()) {
            third.a(orEmpty(j.b(g, h)), i);
        }
        first.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                g = index;
                h = 0;
                i = 0;
                second.a(orEmpty(j.b(g)), h);
                if (!j.c()) {
                    third.a(orEmpty(j.b(g, h)), i);
                }
            }
        });
        second.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                h = index;
                i = 0;
                if (!j.c()) {
                    third.a(orEmpty(j.b(g, h)), i);
                }
            }
        });
        third.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                i = index;
            }
        });
        return layout;
    }

    @Override
    public void g() {
        List<F> firsts = orEmpty(j.b());
        List<S> seconds = orEmpty(j.b(g));
        a = g < firsts.size() ? firsts.get(g) : null;
        b = h < seconds.size() ? seconds.get(h) : null;
        if (!j.c()) {
            List<T> thirds = orEmpty(j.b(g, h));
            c = i < thirds.size() ? thirds.get(i) : null;
        }
        if (listener != null) {
            listener.a(a == null ? "" : String.valueOf(a), b == null ? "" : String.valueOf(b),
                    c == null ? null : String.valueOf(c));
        }
    }
}
