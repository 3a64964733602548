/*
 * Screen for typing a barcode by hand instead of scanning it. onCreate looks up the views and
 * gives each one a listener object that holds this activity, and it does the same for text changes
 * and editor actions on the input field. A submit sends the text to the BarcodeScanHandler built
 * in the constructor. The submit button then stays disabled until onResume or enableSubmit turns
 * it back on, which keeps a second tap from sending the same code while the first is still being
 * handled.
 */
package com.jd.lib.scan.barcode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jd.lib.scan.ResourceIds;
import com.weltetia.common.BaseActivity;

public class BarcodeInputActivity extends BaseActivity {

   EditText inputField;
   Button submitButton;
   private LinearLayout inputLayout;
   ImageButton clearButton;
   private ImageView leftIcon;
   private ImageView rightIcon;
   /**
    * Created in the constructor, before onCreate, so it already exists when any listener can fire.
    */
   BarcodeScanHandler presenter;

    public BarcodeInputActivity() {
        this.presenter = new BarcodeScanHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.ScanLayouts.barcode_input);
        inputField = (EditText) findViewById(ResourceIds.ScanIds.barcode_input_text);
        submitButton = (Button) findViewById(ResourceIds.ScanIds.barcode_submit);
        inputLayout = (LinearLayout) findViewById(ResourceIds.ScanIds.barcode_input_layout);
        clearButton = (ImageButton) findViewById(ResourceIds.ScanIds.barcode_clear);
        leftIcon = (ImageView) findViewById(ResourceIds.ScanIds.barcode_left_icon);
        rightIcon = (ImageView) findViewById(ResourceIds.ScanIds.barcode_right_icon);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        inputLayout.setOnClickListener(new SwitchToCaptureClickListener(this));
        clearButton.setOnClickListener(new ClearInputClickListener(this));
        leftIcon.setOnClickListener(new LeftIconClickListener(this));
        rightIcon.setOnClickListener(new BarcodeInputHistoryClickListener(this));
        inputField.addTextChangedListener(new BarcodeInputTextWatcher(this));
        inputField.setOnEditorActionListener(new BarcodeInputEditorActionListener(this));
        // The clear button starts hidden. INVISIBLE, unlike GONE, keeps its layout space.
        clearButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        submitButton.setEnabled(true);
        // Each resume re-enables submit, undoing the disable done in submitInput. The keyboard
        // runnable is posted with a delay of 100 instead of being run inline.
        this.post(new ShowKeyboardRunnable(this), 100);
    }

    public final void enableSubmit() {
        submitButton.setEnabled(true);
    }

    // Submits the typed code, or clears the field when only blanks were entered
    static void submitInput(BarcodeInputActivity activity) {
        String input = "" + activity.inputField.getText();
        // Only text that is blank after trimming counts as empty. For example, "   " shows the
        // toast and empties the field.
        if ("".equals(input.trim())) {
            Toast.makeText(activity, ResourceIds.ScanStrings.barcode_input_empty, Toast.LENGTH_SHORT).show();
            activity.inputField.setText("");
        } else {
            activity.submitButton.setEnabled(false);
            // The text is sent as typed, not trimmed, together with the fixed arguments input and
            // Manual. For example, " 690 " is passed on with its spaces.
            activity.presenter.processBarcodeScanned(input, "input", "Manual");
        }
    }
}
