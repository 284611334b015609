/*
 * Robolectric tests of the wallet screens against the backend. Each test creates a vendor, credits
 * money through the backend's deposit endpoint where it needs some, opens the wallet from the
 * drawer through DrawerStart, and checks both the shown texts and the backend's own figures.
 * Payments go through pay, which taps a pay button and then a gateway in the chooser dialog it
 * opens. Checkout's test switch decides whether a payment comes back paid, and the @After hook
 * turns it back to unpaid so a paid answer never carries into the next test. DrawerStart.next
 * gives the screen the previous tap opened.
 */
package com.evbevex.carrentalvendor.Activitys.Wallet;

import static com.evbevex.carrentalvendor.Activitys.DrawerStart.row;
import static com.evbevex.carrentalvendor.TestVendor.form;
import static com.evbevex.carrentalvendor.TestVendor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.DrawerStart;
import com.evbevex.carrentalvendor.TestVendor;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet, through the screens against the backend. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * A new driver is built for each test, since JUnit makes a new instance per test method.
     */
    private final AppDriver driver = new AppDriver(false);

    @After
    public void unpaid() {
        // Runs after each test, even a failed one, so the next test starts with unpaid answers.
        Checkout.setAnswerPaidForTests(false);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // This is the latest toast of the test so far, so each check must follow the step that
        // raises the expected toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses the pay button and picks the gateway in the chooser it opens. */
    private static void pay(Activity wallet, int button, int gateway) {
        // The click must show the chooser at once, since getLatestDialog is read with no idle; the
        // idle after the gateway tap waits for the payment answer and the backend.
        wallet.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(gateway).performClick();
        AppDriver.idle(2000);
    }

    private static String balance(TestVendor v) throws Exception {
        // Reads total_balance from the first result item; it comes as text with two decimals, such
        // as "500.00", unlike the screen's "500".
        return json(AppDriver.post("/wsnew/vendor_wallet_data", form("vendor_id", v.vid)))
                .getJSONArray("result").getJSONObject(0).getString("total_balance");
    }

    private static void deposit(TestVendor v, String amount) {
        // Credits the wallet directly on the backend, with no payment screen involved, so tests
        // can start with money in the wallet.
        AppDriver.post("/ws/add_deposit_wallet_ws", form("vendor_id", v.vid, "amount", amount));
    }

    /** The balance, the deposit limits, unpaid answers, and a paid deposit. */
    @Test
    public void depositIsAddedOnlyWhenPaid() throws Exception {
        TestVendor asha = TestVendor.create("Asha Patil");
        Activity wallet = DrawerStart.open(driver, asha, R.id.nav_wallet);
        // A new vendor's wallet shows "0".
        assertEquals("0", text(wallet, R.id.wallet_balance));
        wallet.findViewById(R.id.addDeposite).performClick();
        EditText amount = wallet.findViewById(R.id.edit_addDeposite);
        // 50 is under the minimum of 100, so the payment is refused before any gateway runs.
        amount.setText("50");
        pay(wallet, R.id.addFinalDeposite, R.id.id_img_razor_pay);
        assertEquals("Please Fill Amount Minimum Rs 100", toast());
        // 100000 is one over the maximum of 99999.
        amount.setText("100000");
        pay(wallet, R.id.addFinalDeposite, R.id.id_img_razor_pay);
        assertEquals("Please Fill Amount Maximum Rs 99999", toast());
        // Text that is not a number gets its own message.
        amount.setText("five");
        pay(wallet, R.id.addFinalDeposite, R.id.id_img_razor_pay);
        assertEquals("Please Fill Valid Amount", toast());

        // The 500 button fills in that amount for the payments that follow.
        wallet.findViewById(R.id.btn_500).performClick();
        pay(wallet, R.id.addFinalDeposite, R.id.id_img_razor_pay);
        // With unpaid answers the gateway reports a failed transaction.
        assertEquals("Transaction Failed...", toast());
        // The second gateway also leaves the balance at zero; only the balances are checked after
        // it, not a toast.
        pay(wallet, R.id.addFinalDeposite, R.id.id_img_paytm);
        assertEquals("0", text(wallet, R.id.wallet_balance));
        assertEquals("0.00", balance(asha));

        Checkout.setAnswerPaidForTests(true);
        // With paid answers the same 500 is credited: the screen shows "500" and the backend
        // "500.00".
        pay(wallet, R.id.addFinalDeposite, R.id.id_img_razor_pay);
        assertEquals("Amount Deposited Successfully...", toast());
        assertEquals("500", text(wallet, R.id.wallet_balance));
        assertEquals("500.00", balance(asha));
    }

    /** The security deposit, prefilled with what the company asks, at least 10. */
    @Test
    public void securityDeposit() throws Exception {
        TestVendor ravi = TestVendor.create("Ravi Kumar");
        Activity wallet = DrawerStart.open(driver, ravi, R.id.nav_wallet);
        // The security deposit reads "Not Available" before any is paid.
        assertEquals("Not Available", text(wallet, R.id.txt_security_deposite));
        wallet.findViewById(R.id.addSecurityDeposite).performClick();
        EditText amount = wallet.findViewById(R.id.edit_addSecurityDeposite);
        // The field comes prefilled with 2000.
        assertEquals("2000", amount.getText().toString());
        amount.setText("5");
        pay(wallet, R.id.addFinalSecurityDeposite, R.id.id_img_razor_pay);
        // An amount of 5, under 10, sets an error on the field instead of a toast.
        assertEquals("Please Fill Amount More Than Rs 10", amount.getError().toString());
        amount.setText("2000");
        pay(wallet, R.id.addFinalSecurityDeposite, R.id.id_img_razor_pay);
        assertEquals("Transaction Failed...", toast());
        Checkout.setAnswerPaidForTests(true);
        pay(wallet, R.id.addFinalSecurityDeposite, R.id.id_img_razor_pay);
        assertEquals("Security deposit of Rs 2000 added. Total security deposit Rs 2000", toast());
        // A paid security deposit leaves the cash balance at "0.00".
        assertEquals("0.00", balance(ravi));
        // Opening the wallet again shows the deposit as "Available".
        assertEquals("Available", text(DrawerStart.open(driver, ravi, R.id.nav_wallet), R.id.txt_security_deposite));
    }

    /** A claim is at most the cash balance, and only one may wait at a time. */
    @Test
    public void claimCash() throws Exception {
        TestVendor meena = TestVendor.create("Meena Joshi");
        deposit(meena, "500");
        Activity wallet = DrawerStart.open(driver, meena, R.id.nav_wallet);
        wallet.findViewById(R.id.addClaim).performClick();
        Activity claim = DrawerStart.next(driver);
        EditText amount = claim.findViewById(R.id.claimAmt);
        // The claim field comes prefilled with the whole cash balance of 500.
        assertEquals("500", amount.getText().toString());
        // 600 is over the 500 balance, so the message shows on the screen and nothing is sent.
        amount.setText("600");
        claim.findViewById(R.id.save).performClick();
        assertEquals("Claim Amount should not be greater than cash amount", text(claim, R.id.txtMessageResponse));
        amount.setText("");
        claim.findViewById(R.id.save).performClick();
        assertEquals("Please Fill Amount.", toast());
        // A valid 300 is sent, and the idle lets the answer arrive.
        amount.setText("300");
        claim.findViewById(R.id.save).performClick();
        AppDriver.idle(1500);

        // After the claim the app returns to the wallet, which next picks up.
        Activity back = DrawerStart.next(driver);
        back.findViewById(R.id.addClaim).performClick();
        Activity again = DrawerStart.next(driver);
        // The claim screen shows the pending request of 300.
        assertEquals("300", text(again, R.id.txtPreviousReqAmount));
        again.findViewById(R.id.save).performClick();
        assertEquals("Wait Until Your Previous Request Completion", text(again, R.id.txtMessageResponse));
        // A second save is refused and the button is disabled.
        assertFalse(again.findViewById(R.id.save).isEnabled());
        // The backend refuses a second claim itself, even for 100, while the first one waits.
        assertEquals("Wait Until Your Previous Request Completion", json(AppDriver.post("/wsnew/vendor_claim_amount",
                form("vendor_id", meena.vid, "claim_request_amount", "100"))).getString("message"));
    }

    /** The wallet's movements, newest first, with the running balance. */
    @Test
    public void allTransactions() throws Exception {
        TestVendor kiran = TestVendor.create("Kiran Desai");
        deposit(kiran, "500");
        deposit(kiran, "1000");
        Activity wallet = DrawerStart.open(driver, kiran, R.id.nav_wallet);
        wallet.findViewById(R.id.addAllTransaction).performClick();
        Activity list = DrawerStart.next(driver);
        RecyclerView rows = list.findViewById(R.id.recyclerAllTransaction);
        // Two deposits give two rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Newest first: row 0 is the 1000 deposit, and its running balance is 500 + 1000 = 1500.
        assertEquals("1000.00", ((TextView) row(rows, 0, R.id.txtCredit)).getText().toString());
        assertEquals("1500.00", ((TextView) row(rows, 0, R.id.txtCurrentBalance)).getText().toString());
        // Row 1 is the earlier 500 deposit, with the deposit narration.
        assertEquals("Amount deposited in wallet", ((TextView) row(rows, 1, R.id.txtNarration)).getText().toString());
    }

    /** The bank details open from the wallet with the security deposit, and are saved. */
    @Test
    public void bankDetails() throws Exception {
        TestVendor neha = TestVendor.create("Neha Shah");
        Activity wallet = DrawerStart.open(driver, neha, R.id.nav_wallet);
        wallet.findViewById(R.id.addBankDetails).performClick();
        Activity bank = DrawerStart.next(driver);
        // No security deposit has been paid, so its text ends with 0.
        assertTrue(text(bank, R.id.security_deposit).endsWith("0"));
        ((EditText) bank.findViewById(R.id.account_holder_name)).setText("Neha Shah");
        ((EditText) bank.findViewById(R.id.bank_name)).setText("State Bank");
        ((EditText) bank.findViewById(R.id.account_number)).setText("123456789012");
        ((EditText) bank.findViewById(R.id.IFSCcode)).setText("SBIN0000123");
        ((EditText) bank.findViewById(R.id.Branch)).setText("Pune");
        bank.findViewById(R.id.save).performClick();
        AppDriver.idle(1500);
        assertEquals("Bank details saved", toast());
        // Saving must go back to WalletActivity.
        assertTrue(driver.awaitStarted(1000).getComponent().getClassName().endsWith(".WalletActivity"));
        // The backend's stored bank details must hold the typed IFSC code.
        assertEquals("SBIN0000123", json(AppDriver.post("/get_vendor_bank_details_ws", form("vendor_id", neha.vid)))
                .getJSONObject("data").getString("ifsc_code"));
    }
}
