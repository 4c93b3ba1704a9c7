/*
 * Computes VAT for a price, either added on top (exclusive) or extracted from it (inclusive), with
 * the rate chosen through spinners. The rate-type spinner picks the flat 15% Standard rate or a
 * Truncated rate. For Truncated, the year spinner decides which service list fills the service
 * spinner and which rate table its listener uses. All the listeners share the fragment's fields:
 * they update vatRate, standardRate and exclusive, and the calculate button parses the price into
 * priceValue. calculate reads these fields and fills the two result views, and changing the
 * inclusive/exclusive choice recomputes at once with the last parsed price.
 */
package com.cyvabex.zubrein.vat_online.Calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvabex.zubrein.vat_online.R;

public class VatCalculatorFragment extends Fragment {

    ImageButton calculateButton;
    RadioGroup vatRadioGroup;
    Spinner yearSpinner, vatRateSpinner, serviceSpinner;
    RadioButton vatInclusiveRadio, vatExclusiveRadio;
    /**
     * The rate-type listener hides the year and service rows under Standard and shows them under
     * Truncated.
     */
    LinearLayout truncatedLayout, resultLayout, yearLayout;

    // Variables
    boolean exclusive = true, standardRate = true;
    String[] years, rateTypes, currentServices, legacyServices;
    /**
     * vatRate is the rate the next calculation uses. Spinner listeners overwrite it, and it stays
     * at the field default of 0.0 until one of them runs.
     */
    double vatRate, vatAmount, totalValue, priceValue;
    String priceText, vatAmountText, totalText;

    // EditText Field and TextView
    EditText priceField;
    TextView vatAmountView, totalView;

    /**
     * The arrays are filled here so they exist before onCreateView builds adapters from them. In
     * each service list, position 0 is a placeholder, and every later position must match the case
     * with the same number in its listener's switch. The percentage in each label equals the rate
     * that case sets, so adding or reordering an entry means changing both the array and the
     * switch.
     */
    public VatCalculatorFragment()  {
        // Initializing the spinner items
        years = new String[]{"2017-2018", "2016-2017", "2015-2016", "2014-2015", "2013-2014", "2012-2013"};

        rateTypes = new String[]{"Standard", "Truncated"};

        currentServices = new String[]{"---Select Service---", "S010.20-Bulding Construction Firm(1601 sq. ft & above)(@4.5%)",
                "S010.20-Bulding Construction Firm(1101-1600 sq.ft.)(@2.5%)",
                "S010.20-Bulding Construction Firm(1-1100 sq.ft.)(@1.5%)", "Sponsorship Service(@7.5%)",
                "S060.00-Purchaser of Auctioned Goods(@4%)", "S048.00-Transport Contructor Non-Petroleum(@10%)",
                "S048.00-Transport Contructor Petroleum(@4.5%)", "S037.00-Procurement Provider(@5%)",
                "S024.00-Furniture(Trading-having VAT Challan)(@4%)", "S024.00-Furniture(Manufacturing)(@6%)",
                "S010.10-Land development firm(@3%)", "S004.00-Construction firm(@6%)", "S003.20-Dockyard(@10%)",
                "S003.10-Motor Car garage and Workshop(@10%)", "S099.10-IT Enabled Service -ITES(@4.5%)",
                "S024.00-Furniture(Trading-without manufacturing VAT Challan)(@10%)", "S001.20-Non-ac Restaurant(@7.5%)",
                "S026.00-Goldsmith & Silversmith(@5%)", "S069.00-English Medium School(@7.5%)",
                "S078.00-Branded Garments(@4%)", "S057.00-Electricity Distribution(@5%)"};

        legacyServices = new String[]{"---Select Service---", "IT Enabled Service -ITES(@4.5%)", "Motor Car garage and Workshop(@7.5%)",
                "Dockyard(@7.5%)", "Construction firm(@5.5%)", "Land development firm(@3%)",
                "Furniture(Trading-having VAT Challan)(@4%)", "Procurement Provider(@4%)",
                "Transport Contructor Petroleum(@2.25%)", "Purchaser of Auctioned Goods(@4%)",
                "Sponsorship Service(@7.5%)",
                "Bulding Construction Firm(1-1100 sq.ft.)(@1.5%)",
                "Bulding Construction Firm(1101-1600 sq.ft.)(@2.5%)",
                "Bulding Construction Firm(1601 sq. ft & above)(@4.5%)"};


    }

    /**
     * Service list for the years that have no per-service rates; only the placeholder remains.
     */
    String[] noServices = {"---Select Service---"};

    /**
     * Starts as the first entry of years, which matches the spinner's initial position.
     */
    String selectedYear = "2017-2018";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View vatCalc_view = inflater.inflate(R.layout.fragment_calculator_one, container, false);
        // Repeats the activity's setting that keeps the keyboard hidden, this time on the host
        // window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        yearSpinner = (Spinner)vatCalc_view.findViewById(R.id.year);
        vatRateSpinner = (Spinner)vatCalc_view.findViewById(R.id.vat_rate);
        serviceSpinner = (Spinner)vatCalc_view.findViewById(R.id.services);
        vatInclusiveRadio = (RadioButton)vatCalc_view.findViewById(R.id.vat_inclusive);
        vatExclusiveRadio = (RadioButton)vatCalc_view.findViewById(R.id.vat_exclusive);
        calculateButton = (ImageButton)vatCalc_view.findViewById(R.id.calculate);
        vatRadioGroup = (RadioGroup)vatCalc_view.findViewById(R.id.RGroup);
        resultLayout = (LinearLayout)vatCalc_view.findViewById(R.id.layout3);
        truncatedLayout = (LinearLayout)vatCalc_view.findViewById(R.id.layout_two);
        yearLayout = (LinearLayout)vatCalc_view.findViewById(R.id.layout_year);

        // EditText Field and TextView
        priceField = (EditText)vatCalc_view.findViewById(R.id.price);
        vatAmountView = (TextView)vatCalc_view.findViewById(R.id.result_vatAmount);
        totalView = (TextView)vatCalc_view.findViewById(R.id.result_value);

        // Set Adapter for Rate Types
        ArrayAdapter rateTypeAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, rateTypes);
        vatRateSpinner.setAdapter(rateTypeAdapter);
        vatRateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Standard forces 15% and hides the year and service rows. The hidden spinners
                // keep their selections, so Truncated applies the rate of the service shown; a
                // year with no services has no service listener and keeps Standard's 15%.
                if (i == 0) {
                    truncatedLayout.setVisibility(View.GONE);
                    yearLayout.setVisibility(View.GONE);
                    vatRate = 0.15;
                    standardRate = true;
                }
                else if (i == 1) {
                    truncatedLayout.setVisibility(View.VISIBLE);
                    yearLayout.setVisibility(View.VISIBLE);
                    standardRate = false;
                    // The listener is looked up at this moment because the year spinner replaces
                    // it whenever the year changes. Calling it with the spinner's current position
                    // reuses that year's switch instead of repeating the rate tables here.
                    AdapterView.OnItemSelectedListener serviceListener = serviceSpinner.getOnItemSelectedListener();
                    if (serviceListener != null) {
                        serviceListener.onItemSelected(serviceSpinner, serviceSpinner.getSelectedView(),
                                serviceSpinner.getSelectedItemPosition(), serviceSpinner.getSelectedItemId());
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Set Adapter For Years
        ArrayAdapter yearAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, years);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year is read from the backing array by position, so years and the adapter
                // built from it must stay in the same order.
                selectedYear = years[position];

                // Setting the service items according to the Year
                if (selectedYear.equals("2017-2018") || selectedYear.equals("2016-2017")) {
                    // Set Current Year Services Items
                    ArrayAdapter adapterCurrent = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, currentServices);
                    // The adapter and the listener are replaced together, so a position in the new
                    // list is looked up in the switch written for that list.
                    serviceSpinner.setAdapter(adapterCurrent);

                    serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Case 0 is the placeholder: under Standard it keeps 15%, and under
                            // Truncated it sets 0%, so calculating without picking a service shows
                            // no VAT. Example: Truncated with case 6 sets 0.10, so an exclusive
                            // price of 2000 gives 200.00 VAT and 2200.00 in total.
                            switch (i) {

                                case 0:
                                    if (standardRate) { vatRate = 0.15; }
                                    else if (!standardRate) { vatRate = 0.00; }
                                    break;
    /*Services*/                case 1:
                                    vatRate = 0.045;
                                    break;
                                case 2:
                                    vatRate = 0.025;
                                    break;
                                case 3:
                                    vatRate = 0.015;
                                    break;
                                case 4:
                                    vatRate = 0.075;
                                    break;
                                case 5:
                                    vatRate = 0.04;
                                    break;
                                case 6:
                                    vatRate = 0.10;
                                    break;
                                case 7:
                                    vatRate = 0.045;
                                    break;
                                case 8:
                                    vatRate = 0.05;
                                    break;
    /*Sales*/                   case 9:
                                    vatRate = 0.04;
                                    break;
                                case 10:
                                    vatRate = 0.06;
                                    break;
                                case 11:
                                    vatRate = 0.03;
                                    break;
                                case 12:
                                    vatRate = 0.06;
                                    break;
                                case 13:
                                    vatRate = 0.10;
                                    break;
                                case 14:
                                    vatRate = 0.10;
                                    break;
                                case 15:
                                    vatRate = 0.045;
                                    break;
                                case 16:
                                    vatRate = 0.10;
                                    break;
                                case 17:
                                    vatRate = 0.075;
                                    break;
                                case 18:
                                    vatRate = 0.05;
                                    break;
                                case 19:
                                    vatRate = 0.075;
                                    break;
                                case 20:
                                    vatRate = 0.04;
                                    break;
                                case 21:
                                    vatRate = 0.05;
                                    break;
                                default:
                                    vatRate = 0.15;
                                    break;
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                else if (selectedYear.equals("2015-2016")) {
                    // Set Legacy Year Service Items
                    ArrayAdapter adapterLegacy = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, legacyServices);
                    // The legacy list is shorter and ordered differently, so the same service can
                    // sit at another index with another rate. For example, Dockyard is case 3 at
                    // 7.5% here, but case 13 at 10% in the current list.
                    serviceSpinner.setAdapter(adapterLegacy);

                    serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Same placeholder rule as the current-year table; positions 1 to 13
                            // map to the rates printed in the labels of legacyServices.
                            switch (i) {
                                case 0:
                                    if (standardRate) { vatRate = 0.15; }
                                    else if (!standardRate) { vatRate = 0.00; }
                                    break;
    /*Services*/                case 1:
                                    vatRate = 0.045;
                                    break;
                                case 2:
                                    vatRate = 0.075;
                                    break;
                                case 3:
                                    vatRate = 0.075;
                                    break;
    /*Construction*/            case 4:
                                    vatRate = 0.055;
                                    break;
                                case 5:
                                    vatRate = 0.03;
                                    break;
    /*Sales*/                   case 6:
                                    vatRate = 0.04;
                                    break;
                                case 7:
                                    vatRate = 0.04;
                                    break;
                                case 8:
                                    vatRate = 0.0225;
                                    break;
                                case 9:
                                    vatRate = 0.04;
                                    break;
                                case 10:
                                    vatRate = 0.075;
                                    break;
                                case 11:
                                    vatRate = 0.015;
                                    break;
                                case 12:
                                    vatRate = 0.025;
                                    break;
                                case 13:
                                    vatRate = 0.045;
                                    break;
                                default:
                                    vatRate = 0.15;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }

                else if (position == 3 || position == 4 || position == 5) {

                    // A fresh single-item adapter replaces the list, which leaves only the
                    // placeholder to select.
                    ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, noServices);
                    serviceSpinner.setAdapter(adapter);
                    // These years get 15% whatever the rate type, so the previous year's service
                    // listener must not answer the placeholder's selection with its own rate.
                    serviceSpinner.setOnItemSelectedListener(null);
                    // Set directly, because once the listener is removed the placeholder selection
                    // no longer reaches any code that would set the rate.
                    vatRate = 0.15;
                }

            }

            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Set the OnCheckListener for RadioGroup
        vatRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. The result is redrawn with the last
                // parsed price and the current vatRate, so before any valid Calculate press both
                // values show 0.00.
                if (i == R.id.vat_inclusive) {
                    exclusive = false;
                    calculate(priceValue, vatRate);
                }
                else if (i == R.id.vat_exclusive) {
                    exclusive = true;
                    calculate(priceValue, vatRate);
                }
            }
        });

        // Calculate Button implementation
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceText = priceField.getText().toString();

                // Empty text and text that is not a number, such as "." or "-", are rejected.
                if (!priceText.equals("")) {
                    // The row is shown before parsing and hidden again on failure, so it stays
                    // visible only when a number was parsed.
                    resultLayout.setVisibility(View.VISIBLE);
                    try {
                        priceValue = Double.parseDouble(priceText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Please enter a valid price", Toast.LENGTH_SHORT).show();
                        resultLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // Uses whatever vatRate the most recent spinner selection left, since the rate
                    // is not read from the spinners at this point.
                    calculate(priceValue, vatRate);
                }
                else if (priceText.equals("")) {
                    Toast.makeText(getActivity(), "Field must not empty", Toast.LENGTH_SHORT).show();
                    resultLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        return vatCalc_view;
    }

    // Vat Calculation

    public void calculate(double price, double vatRate) {
        // for VAT Exclusive
        if (exclusive) {
            // Exclusive adds VAT on top of the price. The vatRate parameter shadows the field, and
            // every caller passes the field in. Example: 1000 at 0.15 gives 150.00 VAT and 1150.00
            // in total.
            vatAmount = price * vatRate;
            totalValue = priceValue + vatAmount;
            vatAmountText = String.format("%.2f", vatAmount);
            totalText = String.format("%.2f", totalValue);
            vatAmountView.setText(vatAmountText);
            totalView.setText(totalText);
        }

        // for VAT Inclusive
        if (!exclusive) {
            // Inclusive treats the price as already containing VAT. Example: 1150 at 0.15 gives
            // 1000.00 net and 150.00 VAT. Values are rounded only when they are formatted.
            totalValue = price / (1.0 + vatRate);
            vatAmount = price - totalValue;
            vatAmountText = String.format("%.2f", vatAmount);
            totalText = String.format("%.2f", totalValue);
            vatAmountView.setText(vatAmountText);
            totalView.setText(totalText);
        }
    }
}
