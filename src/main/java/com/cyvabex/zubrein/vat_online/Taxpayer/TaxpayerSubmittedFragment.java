/*
 * Shows which months a taxpayer has a non-zero submission status for. The taxpayer number travels
 * in the fragment's arguments under "BIN". onCreateView builds a per-taxpayer URL from it and
 * calls loadReports. loadReports fetches a list of monthly records with Retrofit on a background
 * call and fills the ListView from the first record only. A progress dialog stays up until the
 * callback runs, and a failed request ends in a toast instead of a list.
 */
package com.cyvabex.zubrein.vat_online.Taxpayer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.network.BackupApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.MonthlyResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class TaxpayerSubmittedFragment extends Fragment {

    /**
     * Holds the last response body; only its first element is read, so any further records are
     * ignored.
     */
    List<MonthlyResponse> reports;

    /**
     * Filled from the arguments in onCreateView, not by the constructor, so it is only valid once
     * the view has been created.
     */
    String taxpayerNumber;

    @SuppressLint("ValidFragment")
    TaxpayerSubmittedFragment(String taxpayerNumber){
        Bundle arguments = new Bundle();
        arguments.putString("BIN", taxpayerNumber);
        setArguments(arguments);
    }

    /**
     * Sets no arguments, so a fragment made this way needs a bundle holding "BIN" before it is
     * shown; otherwise getArguments() is null in onCreateView.
     */
    public TaxpayerSubmittedFragment() {
    }

    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_taxpayer_submitted, container, false) ;

        listView = (ListView) view.findViewById(R.id.lv);
        taxpayerNumber = getArguments().getString("BIN");

        // The taxpayer number is appended as the last path segment, so an empty number gives the
        // bare list endpoint.
        String url = "http://new.vatdhkeast.gov.bd/all-month-report/"+taxpayerNumber;
        // Runs on every onCreateView, so recreating the view starts a fresh request and a new
        // dialog.
        loadReports(url);
        return view;
    }

    /**
     * The dialog is created before the call is queued and is dismissed in whichever callback runs;
     * Retrofit on Android delivers both callbacks on the main thread, so they may touch views
     * directly.
     */
    public void loadReports(String url){
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading....");
        dialog.show();
        VatApi api = BackupApiClient.getClient().create(VatApi.class);
        Call<List<MonthlyResponse>> call = api.fetchMonths(url);
        call.enqueue(new Callback<List<MonthlyResponse>>() {
            @Override
            public void onResponse(Call<List<MonthlyResponse>> call, Response<List<MonthlyResponse>> response) {
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids using a null context for the adapter or toast.
                if (getActivity() == null) {
                    return;
                }
                // Retrofit gives a null body for non-success HTTP codes, which the check below
                // treats like an empty list.
                reports = response.body();

                dialog.dismiss();

                if(reports != null && !reports.isEmpty()) {

                    // Only months with a non-zero status are listed
                    ArrayList<String> listItem = new ArrayList<>();

                    // Kept index-aligned with listItem: entry i is the status of the month named
                    // at position i.
                    final ArrayList<String> monthStatus = new ArrayList<>();

                    // Each month is compared as text against "0"; for example January "0",
                    // February "3", March "1" gives listItem [February, March] and monthStatus
                    // ["3", "1"].
                    String jan = reports.get(0).getJanuary().toString();
                    if (!jan.equals("0")) {
                        listItem.add("January");
                        monthStatus.add(jan);
                    }

                    String feb = reports.get(0).getFebruary().toString();
                    if (!feb.equals("0")) {
                        listItem.add("February");
                        monthStatus.add(feb);
                    }

                    String mar = reports.get(0).getMarch().toString();
                    if (!mar.equals("0")) {
                        listItem.add("March");
                        monthStatus.add(mar);
                    }

                    String apr = reports.get(0).getApril().toString();
                    if (!apr.equals("0")) {
                        listItem.add("April");
                        monthStatus.add(apr);
                    }

                    String may = reports.get(0).getMay().toString();
                    if (!may.equals("0")) {
                        listItem.add("May");
                        monthStatus.add(may);
                    }

                    String jun = reports.get(0).getJune().toString();
                    if (!jun.equals("0")) {
                        listItem.add("June");
                        monthStatus.add(jun);
                    }

                    String jul = reports.get(0).getJuly().toString();
                    if (!jul.equals("0")) {
                        listItem.add("July");
                        monthStatus.add(jul);
                    }

                    String aug = reports.get(0).getAugust().toString();
                    if (!aug.equals("0")) {
                        listItem.add("August");
                        monthStatus.add(aug);
                    }

                    String sep = reports.get(0).getSeptember().toString();
                    if (!sep.equals("0")) {
                        listItem.add("September");
                        monthStatus.add(sep);
                    }

                    String oct = reports.get(0).getOctober().toString();
                    if (!oct.equals("0")) {
                        listItem.add("October");
                        monthStatus.add(oct);
                    }

                    String nov = reports.get(0).getNovember().toString();
                    if (!nov.equals("0")) {
                        listItem.add("November");
                        monthStatus.add(nov);
                    }

                    String dec = reports.get(0).getDecember().toString();
                    if (!dec.equals("0")) {
                        listItem.add("December");
                        monthStatus.add(dec);
                    }

                    // The adapter receives both parallel lists, so they must stay the same length
                    // and order.
                    MonthStatusAdapter adapter = new MonthStatusAdapter(getActivity(), listItem, monthStatus);
                    listView.setAdapter(adapter);

                }
            }

            @Override
            public void onFailure(Call<List<MonthlyResponse>> call, Throwable t) {
                // Reached for transport errors such as no connection or a response that could not
                // be parsed.
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

}
