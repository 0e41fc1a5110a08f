/*
 * Wraps a view's existing click listener so that a ClickCallback runs before and after it.
 * installClickListener reaches View's private ListenerInfo through reflection, reads its
 * mOnClickListener and writes back a ClickDelegate holding the old listener and the callback. It
 * only has an effect after the view already has a click listener, and a later setOnClickListener
 * call replaces the wrapper.
 */
package app.view.click;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClickInterceptor {

    public interface ClickCallback {
        void onBeforeClick(View view);
        void onAfterClick(View view);
    }



    public static boolean installClickListener(Context context, View view, ClickCallback callback) {

        final String CLASS_LISTENER_INFO = "android.view.View$ListenerInfo";

        final String METHOD_GET_LISTENER_INFO = "getListenerInfo";

        final String FIELD_ON_CLICK_LISTENER = "mOnClickListener";

        try {
            //获取getListenerInfo方法
            Method getListenerInfo = View.class.getDeclaredMethod(METHOD_GET_LISTENER_INFO);
            getListenerInfo.setAccessible(true);

            //获取mListenerInfo 对象
            Object listenerInfo = getListenerInfo.invoke(view);

            //获得ListenerInfo类中的mOnClickListener字段
            Field onClickListenerField = Class.forName(CLASS_LISTENER_INFO).getDeclaredField(FIELD_ON_CLICK_LISTENER);
            onClickListenerField.setAccessible(true);

            //获取真实的监听器
            View.OnClickListener oldOnClickListener = (View.OnClickListener) onClickListenerField.get(listenerInfo);
            // A view without a click listener is left untouched and reports false, since there is
            // nothing to wrap.
            if (oldOnClickListener == null) {
                return false;
            }

            // Installing twice on the same view wraps the earlier ClickDelegate in a new one, so
            // the callbacks then fire once per layer.
            onClickListenerField.set(listenerInfo, new ClickDelegate(oldOnClickListener, callback));
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class ClickDelegate implements View.OnClickListener {
        public View.OnClickListener delegate;
        public ClickCallback callback;

        public ClickDelegate(View.OnClickListener delegate, ClickCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            Log.i(this.getClass().getSimpleName(), v.getId() + "");

            // With no wrapped listener nothing runs, callbacks included; a null callback just
            // skips the before and after calls, and an exception from the wrapped listener skips
            // onAfterClick.
            if (delegate != null) {
                if (callback != null) {
                    callback.onBeforeClick(v);
                }
                delegate.onClick(v);
                if (callback != null) {
                    callback.onAfterClick(v);
                }
            }
        }
    }
}
