/*
 * Fetches the officer list from the server with Retrofit and shows it through OfficerListAdapter,
 * with a SpinKit spinner visible until the data arrives. onCreate must bind progressBar and
 * listView before it calls loadOfficers, because the callbacks write to both.
 */
package com.cyvabex.zubrein.vat_online.About_Us;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.model.ItemResponse;
import com.cyvabex.zubrein.vat_online.network.ApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class OfficerListActivity extends AppCompatActivity {

    public void loadOfficers(){
        VatApi service = ApiClient.getClient().create(VatApi.class);
        Call<List<ItemResponse>> call = service.fetchItems("https://vatdhkeast.gov.bd/officer_list");
        // enqueue runs the request off the main thread. Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks can update the views directly.
        call.enqueue(new Callback<List<ItemResponse>>() {

            @Override
            public void onResponse(Call<List<ItemResponse>> call, Response<List<ItemResponse>> response) {
                // Retrofit leaves body() null when the HTTP status is unsuccessful, and that case
                // leads to the error toast.
                officers = response.body();
                if(officers!=null){
                    // The spinner is hidden only on this path; both error paths just show a toast.
                    progressBar.setVisibility(View.GONE);
                    OfficerListAdapter adapter = new OfficerListAdapter(OfficerListActivity.this, officers);
                    listView.setAdapter(adapter);
                } else {
                    Toast.makeText(OfficerListActivity.this,"SOmething went wrong",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<ItemResponse>> call, Throwable t) {
                // Called on network errors, or when the response cannot be converted into the
                // list.
                Toast.makeText(OfficerListActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Set from the callback, and null until a response has arrived.
     */
    List<ItemResponse> officers;
    ProgressBar progressBar;
    ListView listView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officer_list);
        Calendar c = Calendar.getInstance();
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        String formattedDate = df.format(c.getTime());
        TextView date = findViewById(R.id.date);
        date.setText(formattedDate);
        progressBar = findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
        listView = findViewById(R.id.lv);
        loadOfficers();
    }
}
