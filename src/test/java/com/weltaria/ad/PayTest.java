/*
 * Robolectric tests of PayManagerTemplate's static entry points against scripted login and pay
 * answers, reset before and after each test. Setup gives the game package a signature and builds a
 * new MainGameAct. Each test buys products through the static calls, then checks the pay status,
 * the single order row in PaySqliteHelper, the latest toast and the last call recorded for the
 * game. Together they trace an order's states: failed or paid at purchase, unfinished until the
 * game confirms delivery, then over. A server query can still move a row between paid and failed.
 */
package com.weltaria.ad;

import android.content.pm.Signature;

import com.weltaria.common.AppTestBase;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.UserGameHelper;
import com.xiaomi.gamecenter.sdk.MiAnswers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestBase {
	private static final String COIN = PayConstant.PayItemIds[0];
	private MainGameAct game;

	@Before
	public void startGame() {
		MiAnswers.reset();
		// An installed app is signed; the host's package carries no certificate of its own.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.getInternalMutablePackageInfo("com.weltaria.game").signatures = new Signature[]{new Signature("0a1b2c3d")};
		game = Robolectric.buildActivity(MainGameAct.class).setup().get();
	}

	@After
	public void resetAnswers() {
		MiAnswers.reset();
	}

	/**
	 * Fails the test unless exactly one row has this order id.
	 */
	private PayData row(String orderId) {
		List<PayData> rows = PaySqliteHelper.getInstance(game).queryAll(orderId);
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	/**
	 * Throws when the game has had no call yet.
	 */
	private static String lastGameCall() {
		List<String> calls = UserGameHelper.getCalls();
		return calls.get(calls.size() - 1);
	}

	@Test
	public void unpaidAnswerFailsTheOrder() {
		// With no pay answer queued, the purchase fails: status ADR_IAP_FAIL, a PAYFAIL row, the
		// failure toast and result code 2 sent to the game.
		PayManagerTemplate.buyProductStatic(COIN, "o1");
		assertEquals(PayManagerTemplate.ADR_IAP_FAIL, PayManagerTemplate.getPayStatusStatic());
		assertEquals(PaySqliteHelper.PayStatus.PAYFAIL.ordinal(), row("o1").status);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(lastGameCall().startsWith("trackPlatPayResultToServer(o1, 2, 购买失败"));
	}

	@Test
	public void paidAnswerFromTheTestSucceeds() {
		// A queued code 0 makes the next purchase succeed; the row keeps the order id as the
		// platform order number and 6.0 as the first item's price.
		MiAnswers.pay(0);
		PayManagerTemplate.buyProductStatic(COIN, "o2");
		assertEquals(PayManagerTemplate.ADR_IAP_SUCCESS, PayManagerTemplate.getPayStatusStatic());
		PayData data = row("o2");
		assertEquals(PaySqliteHelper.PayStatus.PAYSUCCESS.ordinal(), data.status);
		assertEquals("o2", data.pltOrderNum);
		assertEquals(6.0f, data.productPrice, 0.001f);
		assertTrue(lastGameCall().startsWith("trackPlatPayResultToServer(o2, 1, 服务器支付回调成功, o2"));
	}

	@Test
	public void signInAtPurchaseKeepsThePurchaseResult() {
		// The -102 answer fails the sign-in when the activity starts; signing in then happens at
		// purchase, and the purchase still succeeds.
		MiAnswers.login(-102);
		game = Robolectric.buildActivity(MainGameAct.class).setup().get();
		MiAnswers.login(0);
		MiAnswers.pay(0);
		PayManagerTemplate.buyProductStatic(COIN, "o3");
		assertEquals(PayManagerTemplate.ADR_IAP_SUCCESS, PayManagerTemplate.getPayStatusStatic());
	}

	@Test
	public void unknownProductFailsWithoutAnOrder() {
		// An unknown product fails at once with the warning toast and writes no row.
		PayManagerTemplate.buyProductStatic("no.such.product", "o4");
		assertEquals(PayManagerTemplate.ADR_IAP_FAIL, PayManagerTemplate.getPayStatusStatic());
		assertEquals("警告,购买商品未配置,平台组程序员修改", ShadowToast.getTextOfLatestToast());
		assertTrue(PaySqliteHelper.getInstance(game).queryAll("o4").isEmpty());
	}

	@Test
	public void ordersAfterPurchaseAreListedAndFinished() {
		MiAnswers.pay(0);
		PayManagerTemplate.buyProductStatic(COIN, "p1");
		// -18003 fails both later purchases, so f1 and f2 end up as failed rows.
		MiAnswers.pay(-18003);
		PayManagerTemplate.buyProductStatic(PayConstant.PayItemIds[1], "f1");
		PayManagerTemplate.buyProductStatic(PayConstant.PayItemIds[1], "f2");

		// A paid order stays unfinished until the game confirms it; restoreProductStatic gives
		// that order's id, or "" when the product has none.
		assertTrue(PayManagerTemplate.hasUnFinishOrderStatic(COIN));
		assertEquals("p1", PayManagerTemplate.restoreProductStatic(COIN));
		assertEquals("", PayManagerTemplate.restoreProductStatic(PayConstant.PayItemIds[1]));
		// Unfinished orders are listed as "orderId:productId"; failed orders as ids joined by
		// commas, in purchase order.
		assertEquals("p1:" + COIN, PayManagerTemplate.getAllUnFinishOrderIDStatic());
		assertEquals("f1,f2", PayManagerTemplate.getAllFailedOrderIDStatic());

		// The game's confirmation turns p1 into PAYOVER, shows the product's completion toast,
		// reports result code 3 and takes p1 off the unfinished list.
		PayManagerTemplate.buySuccessCallBackFormUserStatic("p1");
		assertEquals(PaySqliteHelper.PayStatus.PAYOVER.ordinal(), row("p1").status);
		assertEquals("60金币购买完成", ShadowToast.getTextOfLatestToast());
		assertTrue(lastGameCall().startsWith("trackPayResultToServer(p1, 3, "));
		assertFalse(PayManagerTemplate.hasUnFinishOrderStatic(COIN));
		assertEquals("", PayManagerTemplate.getAllUnFinishOrderIDStatic());

		// Answer 1 marks the order paid and -1 marks it failed; a later 2 moves the paid f1 back
		// to PAYFAIL.
		PayManagerTemplate.queryOrderfromServerStatic("f1", 1);
		PayManagerTemplate.queryOrderfromServerStatic("f2", -1);
		assertEquals(PaySqliteHelper.PayStatus.PAYSUCCESS.ordinal(), row("f1").status);
		assertEquals(PaySqliteHelper.PayStatus.PAYFAIL.ordinal(), row("f2").status);
		assertEquals("f2", PayManagerTemplate.getAllFailedOrderIDStatic());
		PayManagerTemplate.queryOrderfromServerStatic("f1", 2);
		assertEquals(PaySqliteHelper.PayStatus.PAYFAIL.ordinal(), row("f1").status);
	}

	@Test
	public void productNamesAndOtherQueries() {
		// Each product name comes from PayItemTitles at the same position as its id; an unknown id
		// gives "".
		for (int i = 0; i < PayConstant.PayItemIds.length; i++) {
			assertEquals(PayConstant.PayItemTitles[i], PayManagerTemplate.getProductNameStatic(PayConstant.PayItemIds[i]));
		}
		assertEquals("", PayManagerTemplate.getProductNameStatic("no.such.product"));
		assertTrue(PayManagerTemplate.isSupportPayStatic());
		// The subscription query answers the game at once with status 0 for the product.
		PayManagerTemplate.getSubscriptionResultStatic(COIN, "s1");
		assertEquals("getSubscriptionResultCallBack(" + COIN + ", 0)", lastGameCall());
	}

	@Test
	public void deprecatedBuyIsRefused() {
		// The one-argument buy returns "" and fails with a toast telling the game to use the newer
		// call.
		assertEquals("", PayManagerTemplate.buyProductStatic(COIN));
		assertEquals(PayManagerTemplate.ADR_IAP_FAIL, PayManagerTemplate.getPayStatusStatic());
		assertEquals("支付方式已弃用，请游戏开发同学换成新的调用方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginReachesTheGame() {
		// A successful login sends code 1 with JSON holding a numeric userId; after a -102 answer
		// the game gets code 0.
		GameActHelper.loginStatic();
		assertTrue(lastGameCall(), lastGameCall().matches("loginCallback\\(1, \\{\"userId\":\"\\d+\".*\\)"));
		MiAnswers.login(-102);
		GameActHelper.loginStatic();
		assertTrue(lastGameCall(), lastGameCall().startsWith("loginCallback(0, "));
	}
}
