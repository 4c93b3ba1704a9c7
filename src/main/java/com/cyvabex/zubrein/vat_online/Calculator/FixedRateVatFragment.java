/*
 * Splits a price the user enters, taken as including VAT, into its net amount and its VAT at a
 * fixed 15% rate. The button listener reads and validates the text field and stores the parsed
 * number in priceValue. It then passes that number to calculate, which writes both results to the
 * text views.
 */
package com.cyvabex.zubrein.vat_online.Calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvabex.zubrein.vat_online.R;

public class FixedRateVatFragment extends Fragment {

    EditText priceInput;
    TextView vatAmountView, totalView;
    Button calculateButton;
    LinearLayout resultLayout;

    // Variables
    String priceText, vatAmountText, totalText;
    /**
     * vatRate is assigned only here, so every calculation in this fragment uses 15%.
     */
    double priceValue = 0.00, vatAmount = 0.00, totalValue = 0.00, vatRate = 0.15;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public FixedRateVatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fixedVat_view  = inflater.inflate(R.layout.fragment_calculator_two, container, false);

        // Input EditText and TextView initialization
        priceInput = (EditText)fixedVat_view.findViewById(R.id.price);
        vatAmountView = (TextView)fixedVat_view.findViewById(R.id.result_vatAmount);
        totalView = (TextView)fixedVat_view.findViewById(R.id.result_value);
        calculateButton = (Button)fixedVat_view.findViewById(R.id.calculate);
        resultLayout = (LinearLayout)fixedVat_view.findViewById(R.id.layout3);

        // Calculate Button set OnClickListener
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceText = priceInput.getText().toString();

                // Empty text and text that is not a number, such as "." or "-", are rejected.
                if (!priceText.equals("")) {
                    // The result row is shown before parsing and hidden again if parsing fails, so
                    // it stays visible only after a successful parse.
                    resultLayout.setVisibility(View.VISIBLE);
                    try {
                        priceValue = Double.parseDouble(priceText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Please enter a valid price", Toast.LENGTH_SHORT).show();
                        resultLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    calculate(priceValue, vatRate);
                }
                else if (priceText.equals("")) {
                    Toast.makeText(getActivity(), "Field must not empty", Toast.LENGTH_SHORT).show();
                    resultLayout.setVisibility(View.INVISIBLE);
                }

            }
        });

        return fixedVat_view;
    }

    // Vat Calculation
    public void calculate(double price, double vatRate) {
        // The price is treated as already containing VAT: dividing by 1 plus the rate gives the
        // net amount, and the difference is the VAT. Example: 115 at 0.15 gives 100.00 net and
        // 15.00 VAT. Rounding to two decimals happens only when the values are formatted for
        // display.
        totalValue = price / (1.0 + vatRate);
        vatAmount = price  - totalValue;
        vatAmountText = String.format("%.2f", vatAmount);
        totalText = String.format("%.2f", totalValue);
        vatAmountView.setText(vatAmountText);
        totalView.setText(totalText);
    }

}
