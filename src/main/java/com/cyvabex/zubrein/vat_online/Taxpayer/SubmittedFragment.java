/*
 * Shows, for one taxpayer, the months whose value in the first fetched monthly report is the
 * string "0", each labelled Pending. The taxpayer number travels in the fragment's argument
 * Bundle. onCreateView reads it, builds the request address from it and starts loadReports. The
 * asynchronous callback of loadReports turns the report into two parallel lists and hands them to
 * MonthStatusAdapter. A progress dialog covers the request, and a failure ends in a toast.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.network.BackupApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.MonthlyResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SubmittedFragment extends Fragment {
    /**
     * Holds the last fetched report list and is replaced on each response.
     */
    List<MonthlyResponse> reports;
    ListView listView;
    String bin;
    /**
     * Puts bin into the arguments Bundle rather than a field, because the framework restores
     * arguments when it recreates the fragment through the public no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    SubmittedFragment(String bin){
        Bundle arguments = new Bundle();
        arguments.putString("BIN", bin);
        setArguments(arguments);
    }

    public SubmittedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taxpayer_submitted,container,false);
        listView = (ListView)view.findViewById(R.id.lv);
        // Relies on the BIN argument set by the other constructor; the bare constructor sets none.
        bin = getArguments().getString("BIN");

        loadReports("http://tax-portal.example/all-month-report/"+bin);
        return view;
    }
    public void loadReports(String url){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("loading....");
        progressDialog.show();
        // The call is queued in the background, and Retrofit delivers the callbacks later on the
        // main thread, which is why both callbacks re-check the activity before touching views.
        BackupApiClient.getClient().create(VatApi.class).fetchMonths(url).enqueue(new Callback<List<MonthlyResponse>>()
        {
            @Override
            public void onResponse(Call<List<MonthlyResponse>> call, Response<List<MonthlyResponse>> response) {
                // A null activity means the fragment detached while the request was in flight, so
                // the result is dropped.
                if (getActivity() == null) {
                    return;
                }
            reports = response.body();
                progressDialog.dismiss();
               // A null or empty body leaves the ListView without an adapter, so nothing is
               // listed.
               if (reports != null && !reports.isEmpty()){
                   // Every month whose report flag is "0" is listed as pending
                   ArrayList<String> months = new ArrayList<>();
                   ArrayList<String> statuses = new ArrayList<>();
                   // Only the first report in the list is read, and each getter's toString() is
                   // compared with "0". For example, January "0", February "1" and March "0" yield
                   // months [January, March] and statuses [Pending, Pending]. The two lists stay
                   // in step so the adapter can pair them by position.
                   if (reports.get(0).getJanuary().toString().equals("0")){
                       months.add("January");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getFebruary().toString().equals("0")){
                       months.add("February");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getMarch().toString().equals("0")){
                       months.add("March");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getApril().toString().equals("0")){
                       months.add("April");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getMay().toString().equals("0")){
                       months.add("May");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getJune().toString().equals("0")){
                       months.add("June");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getJuly().toString().equals("0")){
                       months.add("July");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getAugust().toString().equals("0")){
                       months.add("August");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getSeptember().toString().equals("0")){
                       months.add("September");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getOctober().toString().equals("0")){
                       months.add("October");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getNovember().toString().equals("0")){
                       months.add("November");
                       statuses.add("Pending");
                   }
                   if (reports.get(0).getDecember().toString().equals("0")){
                       months.add("December");
                       statuses.add("Pending");
                   }

                   // getActivity() is non-null here thanks to the check at the top of onResponse.
                   MonthStatusAdapter adapter = new MonthStatusAdapter(getActivity(),months,statuses);
                   listView.setAdapter(adapter);
               }
            }

            @Override
            public void onFailure(Call<List<MonthlyResponse>> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(),"Please check your internet connection",Toast.LENGTH_LONG).show();
            }
        });
    }
}
