/*
 * Content state: returning 0 makes LoadService remove the overlay and add none.
 */
package sms.com.base.loading.loadsir.callback;

/**
 * 显示内容
 */
public class SuccessCallback extends Callback {

    @Override
    public int onCreateView() {
        return 0;
    }
}
