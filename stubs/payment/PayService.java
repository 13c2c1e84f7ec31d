/*
 * Stand-in for the payment (billing) service that AlipayActivity pays an order through. No money
 * moves and nothing is sent: it always answers unpaid. Only a test's own call to setPaidForTest
 * may make it answer paid; no class of the app calls that setter.
 */
package payment;

/**
 * Plain payment stand-in: pay answers unpaid unless a test has called setPaidForTest(true).
 */
public final class PayService {

	private static volatile boolean paidForTest = false;

	private PayService() {
	}

	/**
	 * For tests only: true makes pay answer paid, false (the default) answers unpaid again.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Pays the order for the given price; returns true when it is paid.
	 */
	public static boolean pay(String orderId, String subject, String body, String price) {
		return paidForTest;
	}
}
