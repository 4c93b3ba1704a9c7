/*
 * Shows today's full date and a list of four regulation titles; tapping a row starts PDFLoader
 * with the asset file name at the same index, the info icon starts AboutUs and the star opens the
 * rate dialog. The two arrays are paired by position, so a title and its asset must be added,
 * removed or reordered together.
 */
package com.cyvabex.zubrein.vat_online.Regulations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.PDFViewer.PDFLoader;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Lists the VAT acts and rules; each row opens its PDF from the assets in PDFLoader, which reads the
 * asset name from the "url" extra.
 */
public class RegulationsActivity extends AppCompatActivity {

    ListView listView;
    String[] titles = {"VAT Act 1991", "VAT Rules 1991", "VAT and Supplementary Duty Act 2012",
            "VAT and Supplementary Duty Rules 2016"};
    // Same order as titles
    String[] assetNames = {"vat_act_1991.pdf", "vat_rules_1991.pdf", "vat_sd_act_2012.pdf", "vat_sd_rules_2016.pdf"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call and the
        // fullscreen flags come before setContentView; requesting them later makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulations);

        Calendar calendar = Calendar.getInstance();
        // Formatted once at creation, in the FULL style of the default locale, so the text stays
        // the same if the screen is left open past midnight.
        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        TextView dateText = (TextView) findViewById(R.id.date);
        dateText.setText(currentDateString);

        listView = (ListView) findViewById(R.id.lv);
        // Each row is inflated from custom_list_item, and its title is written into that layout's
        // R.id.text view.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item, R.id.text, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RegulationsActivity.this, PDFLoader.class);
                // The clicked position indexes assetNames directly, so a titles array longer than
                // assetNames would throw ArrayIndexOutOfBoundsException here.
                intent.putExtra("url", assetNames[position]);
                startActivity(intent);
            }
        });

        ImageView infoButton = (ImageView) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegulationsActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });

        ImageView rateButton = (ImageView) findViewById(R.id.rating);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RateAppDialog(RegulationsActivity.this).showRateDialog();
            }
        });
    }
}
