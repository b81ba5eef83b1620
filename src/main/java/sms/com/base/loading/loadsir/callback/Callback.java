/*
 * LoadService creates subclasses reflectively, so each one needs a public no-argument constructor.
 */
package sms.com.base.loading.loadsir.callback;

/**
 * 页面状态：返回要盖在内容上的布局，0 表示显示内容本身
 */
public abstract class Callback {

    public abstract int onCreateView();
}
