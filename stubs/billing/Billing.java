/* Stand-in for the VIP payment service (not rebuilt here): makes orders that stay unpaid unless a test approves the next payment. */
package billing;

import android.os.Handler;
import android.os.Looper;
import java.util.HashSet;
import java.util.Set;

public final class Billing {
    public interface Callback {
        void onResult(String orderNo, boolean paid);
    }

    private static final Set<String> PAID = new HashSet<>();
    private static boolean approveNext;
    private static int count;

    private Billing() {
    }

    public static synchronized void pay(String vipType, Callback callback) {
        String orderNo = "VIP" + vipType + "-" + System.currentTimeMillis() + "-" + ++count;
        boolean paid = approveNext;
        approveNext = false;
        if (paid) {
            PAID.add(orderNo);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(orderNo, paid));
    }

    public static synchronized void approveNextPayment() {
        approveNext = true;
    }

    public static synchronized boolean isPaid(String orderNo) {
        return PAID.contains(orderNo);
    }
}
