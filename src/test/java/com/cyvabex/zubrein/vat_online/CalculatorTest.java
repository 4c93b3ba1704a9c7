/*
 * Exercises the two calculator tabs directly through their views: a price is typed, Calculate is
 * pressed, and the VAT and total fields are read back as "VAT / total". The Act 1991 tab adds or
 * divides out a rate chosen by the rate, year and service spinners; the Act 2012 tab only splits
 * an inclusive price.
 */
package com.cyvabex.zubrein.vat_online;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.Calculator.CalculatorActivity;
import com.cyvabex.zubrein.vat_online.http.TabPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CalculatorTest extends AppTest {

    CalculatorActivity calculator;
    View act1991, act2012;

    @Before
    public void openTabs() {
        calculator = open(CalculatorActivity.class);
        // Idling lets the pager attach its fragments, so the tab views read next exist.
        shadowOf(Looper.getMainLooper()).idle();
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) calculator.findViewById(R.id.container)).getAdapter();
        act1991 = tabs.getItem(0).getView();
        act2012 = tabs.getItem(1).getView();
    }

    /** Types a price, presses Calculate and returns "VAT / total". */
    static String calculate(View tab, String price) {
        ((TextView) tab.findViewById(R.id.price)).setText(price);
        tab.findViewById(R.id.calculate).performClick();
        return ((TextView) tab.findViewById(R.id.result_vatAmount)).getText() + " / "
                + ((TextView) tab.findViewById(R.id.result_value)).getText();
    }

    static void select(View tab, int spinner, int position) {
        ((Spinner) tab.findViewById(spinner)).setSelection(position);
        // Spinner selection callbacks are delivered through the main looper, so the looper is
        // idled before the next step relies on the new rate.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Standard is 15%, added on top or divided out; switching the radio recalculates. */
    @Test
    public void act1991StandardRateExclusiveAndInclusive() {
        TabLayout tabs = calculator.findViewById(R.id.tabs);
        assertEquals("Act 1991", tabs.getTabAt(0).getText());
        assertEquals("Act 2012", tabs.getTabAt(1).getText());
        // Exclusive: 1000 × 15% = 150 VAT, so the total is 1150.
        assertEquals("150.00 / 1150.00", calculate(act1991, "1000"));
        act1991.findViewById(R.id.vat_inclusive).performClick();
        // Switching to inclusive recalculates the 1000 already entered: 1000 × 15 / 115 = 130.43.
        assertEquals("130.43", ((TextView) act1991.findViewById(R.id.result_vatAmount)).getText().toString());
        // Inclusive 1150 gives VAT 1150 × 15 / 115 = 150 and a net of 1000.
        assertEquals("150.00 / 1000.00", calculate(act1991, "1150"));
    }

    /** Truncated takes the rate of the year's service list; years without services stay at 15%. */
    @Test
    public void act1991TruncatedRatesFollowYearAndService() {
        select(act1991, R.id.vat_rate, 1);
        assertEquals(View.VISIBLE, act1991.findViewById(R.id.layout_year).getVisibility());
        select(act1991, R.id.services, 6);
        // Truncated rate, default year, service 6: 100 on 1000 means 10%.
        assertEquals("100.00 / 1100.00", calculate(act1991, "1000"));
        select(act1991, R.id.year, 2);
        select(act1991, R.id.services, 8);
        // Year 2, service 8: 22.50 on 1000 means 2.25%, while service 0 of that year gives 0%.
        assertEquals("22.50 / 1022.50", calculate(act1991, "1000"));
        select(act1991, R.id.services, 0);
        assertEquals("0.00 / 1000.00", calculate(act1991, "1000"));
        select(act1991, R.id.year, 4);
        // Year 4 brings back 150 on 1000, the standard 15%.
        assertEquals("150.00 / 1150.00", calculate(act1991, "1000"));
    }

    /** Back from Standard to Truncated, the service still shown sets the rate again. */
    @Test
    public void act1991TruncatedAgainUsesTheShownService() {
        select(act1991, R.id.vat_rate, 1);
        select(act1991, R.id.services, 11);
        // Service 11 gives 240 on 8000, which is 3%; Standard then gives 1200 (15%), and switching
        // back restores 3% from the service still selected.
        assertEquals("240.00 / 8240.00", calculate(act1991, "8000"));
        select(act1991, R.id.vat_rate, 0);
        assertEquals("1200.00 / 9200.00", calculate(act1991, "8000"));
        select(act1991, R.id.vat_rate, 1);
        assertEquals("240.00 / 8240.00", calculate(act1991, "8000"));
    }

    @Test
    public void act1991EmptyOrNonNumericPriceIsRefused() {
        calculate(act1991, "1000");
        // A valid price first makes the result layout visible, so the check that it is hidden
        // after the refused input proves something.
        calculate(act1991, ".");
        assertEquals("Please enter a valid price", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(act1991.findViewById(R.id.layout3)));
        calculate(act1991, "1000");
        calculate(act1991, "");
        assertEquals("Field must not empty", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(act1991.findViewById(R.id.layout3)));
    }

    /** The price is split at 15% inclusive; an empty price or one that is no number is refused. */
    @Test
    public void act2012SplitsAnInclusivePrice() {
        // An inclusive 115 splits into 15 VAT (115 × 15 / 115) and 100 net.
        assertEquals("15.00 / 100.00", calculate(act2012, "115"));
        calculate(act2012, "-");
        assertEquals("Please enter a valid price", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(act2012.findViewById(R.id.layout3)));
        calculate(act2012, "");
        assertEquals("Field must not empty", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(act2012.findViewById(R.id.layout3)));
    }
}
