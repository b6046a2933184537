/*
 * Static order fields that RequestSender copies into every request body, plus a flag shared
 * between the payment classes.
 */
package cn.alrovan.pppayment.global;

public class GlobalParams {
	// The current order, from the payment screen's extras.
	public static String orders, phone, merchantId, ordersMoney, merchantUserId, merchantProductId,
			merchantNotifyUrl, merchantOrderDesc, merchantReserve, merchantPayMethod;

	/**
	 * Set true by PaymethodDistribution when it sends the pay request.
	 */
	public static boolean paymentHandled;

	// The pay server's base address.
	public static String serverUrl = "http://127.0.0.1:8750/";
}
