/*
 * Keeps a persistent tap counter for named tasbih records. Tapping the progress bar raises a
 * running count and a bar value that wraps every 100. The minus button lowers both, and the reset
 * dialog zeroes them. The current title, count and bar value live in the "MyPref" preferences and
 * are read back into the views after each change, while each count change is also passed, with the
 * title, to the database handler. The list dialog switches or deletes the current record from the
 * database rows, and two input dialogs rename it or add a new one.
 */
package com.blogspot.briberel.naam_kesay_rakhay_jaen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public class TasbihActivity extends AppCompatActivity {


    /**
     * Shows pStatus, the position within the current round of 100, while txtProgress shows the
     * whole count.
     */
    private ProgressBar progressBar;
    private TextView txtProgress;
    private TextView txt_heading;
    /**
     * Built in onCreate; every update, rename and delete call identifies its record by the title
     * stored under "txt_title", not by the saved "db_id".
     */
    DatabaseHandler_Tasbih databaseHandler;
    private SharedPreferences sharedPreferences;
    /**
     * One editor shared by every listener and dialog; each write is committed at once, so the
     * getInt and getString calls right after it read back the new value.
     */
    private SharedPreferences.Editor editor;
    final Context context = this;
    /**
     * Bar value, kept from 0 to 100: taps wrap it down to 0 when it reaches 100, while the minus
     * button can leave it at 100 to show a full bar.
     */
    private int pStatus = 0;
    /**
     * Total count for the current record; it never wraps, and the minus button stops lowering it
     * at 0.
     */
    private int txtStatus = 0;
    private String db_titile = "";
    private int db_count = 0;
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbih);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressBar);
        txtProgress = findViewById(R.id.txt);

        vibrate_device();

        databaseHandler = new DatabaseHandler_Tasbih(this);

        final FloatingActionButton fab_min = findViewById(R.id.fab_min);
        FloatingActionButton fab_refresh = findViewById(R.id.fab_refresh);
        FloatingActionButton fab_plus = findViewById(R.id.fab_plus);
        FloatingActionButton fab_List = findViewById(R.id.fab_List);

        // "default" stays 0 until the first record has been inserted, so a failed insert is tried
        // again on the next launch.
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        int def = sharedPreferences.getInt("default", 0);
        if (def == 0) {
            // First launch: create the default tasbih
            boolean res = databaseHandler.insertTasbih("Tasbih", 0);
            if (res) {
                editor.putInt("default", 2).apply();
                // The loop overwrites the same keys for each row, so the last row returned becomes
                // current.
                Cursor cursor3 = databaseHandler.SelectTasbih();
                while (cursor3.moveToNext()) {
                    editor.putInt("db_id", cursor3.getInt(0)).commit();
                    editor.putString("txt_title", cursor3.getString(1)).commit();
                    editor.putInt("txtStatus", cursor3.getInt(2)).commit();
                }
                cursor3.close();
            }
        } else {
            // On later launches the record is found again by its saved title, and the matching row
            // refreshes the stored id, title and count.
            String db_title = sharedPreferences.getString("txt_title", null);
            Cursor cursor = databaseHandler.SelectTasbih_Where_Title(db_title);
            int id = 0;
            while (cursor.moveToNext()) {
                id = cursor.getInt(0);
                editor.putInt("db_id", cursor.getInt(0)).commit();
                editor.putString("txt_title", cursor.getString(1)).commit();
                editor.putInt("txtStatus", cursor.getInt(2)).commit();
            }
            cursor.close();
            // Saved title no longer exists: fall back to the stored tasbih list
            if (id == 0) {
                Cursor cursor3 = databaseHandler.SelectTasbih();
                while (cursor3.moveToNext()) {
                    editor.putInt("db_id", cursor3.getInt(0)).commit();
                    editor.putString("txt_title", cursor3.getString(1)).commit();
                    editor.putInt("txtStatus", cursor3.getInt(2)).commit();
                }
                cursor3.close();
            }
        }



        // Title, bar and count are restored from preferences rather than from the row, so the bar
        // reappears where it was when the screen was last used.
        Objects.requireNonNull(getSupportActionBar()).setTitle(sharedPreferences.getString("txt_title", null));
        progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));
        pStatus = sharedPreferences.getInt("pStatus", 0);
        // A count of 0 shows the word "Tap" instead of a number; minus, reset and new records
        // follow the same rule.
        if (sharedPreferences.getInt("txtStatus", 0) == 0) {
            txtProgress.setText("Tap");
        } else {
            txtProgress.setText(String.valueOf(sharedPreferences.getInt("txtStatus", 0)));
        }
        txtStatus = sharedPreferences.getInt("txtStatus", 0);





        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch event the listener receives, not only for the press.
                vibrate_device();

                // Only the press is counted, so holding a finger down counts a single tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pStatus++;
                    editor.putInt("pStatus", pStatus).commit();
                    txtStatus++;
                    editor.putInt("txtStatus", txtStatus).commit();
                    progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));
                    txtProgress.setText(String.valueOf(sharedPreferences.getInt("txtStatus", 0)));

                    // Wraps the bar after each full round. For example, the 100th tap sets pStatus
                    // to 100 and it is immediately reset to 0, while txtStatus keeps climbing to
                    // 100. A full bar left by minus at count 100 goes on to 1 at count 101.
                    if (pStatus >= 100) {
                        pStatus -= 100;
                        editor.putInt("pStatus", pStatus).commit();
                        // Reapplying the progress drawable with the bar back near 0 starts the
                        // next round visually empty.
                        Drawable drawable = getResources().getDrawable(R.drawable.tasbih_progressbar_drawable);
                        progressBar.setProgressDrawable(drawable);
                        progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));
                    }


                    // Press and release switch between two background drawables, giving the bar a
                    // pressed look.
                    Drawable drawable2 = getResources().getDrawable(R.drawable.tasbih_progressbar_background);
                    progressBar.setBackground(drawable2);


                    // Save the current count
                    databaseHandler.UpdateTasbih(sharedPreferences.getString("txt_title", null), sharedPreferences.getInt("txtStatus", 0));


                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = getResources().getDrawable(R.drawable.tasbih_progressbar_background_2);
                    progressBar.setBackground(drawable);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });


        // Lowers count and bar by one and saves the count; the bar wraps upward so it is not shown
        // below 0 while the count is above 0.
        fab_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate_device();
                // A count of 0 is not lowered, so the count cannot go negative.
                if (txtStatus > 0) {
                    pStatus--;
                    editor.putInt("pStatus", pStatus).commit();
                    txtStatus--;
                    editor.putInt("txtStatus", txtStatus).commit();
                    progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));
                    txtProgress.setText(String.valueOf(sharedPreferences.getInt("txtStatus", 0)));

                    // Mirrors the wrap on tapping. For example, going from count 101 (bar 1) to
                    // count 100 makes the bar 0, which is then shown as a full bar at 100, and
                    // going from 100 (bar 0) to 99 makes the bar 99.
                    if (pStatus <= 0) {
                        pStatus += 100;
                        editor.putInt("pStatus", pStatus).commit();
                        Drawable drawable = getResources().getDrawable(R.drawable.tasbih_progressbar_drawable);
                        progressBar.setProgressDrawable(drawable);
                        progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));
                    }
                }
                // Worked case: from count 1 and bar 1, the step above gives 0 and 0, the wrap
                // lifts the bar to 100, and this block puts it back to 0 with "Tap" shown. The
                // count is saved afterwards even when it was already 0.
                if (txtStatus <= 0) {
                    txtProgress.setText("Tap");
                    pStatus = 0;
                    editor.putInt("pStatus", pStatus).commit();
                    Drawable drawable = getResources().getDrawable(R.drawable.tasbih_progressbar_drawable);
                    progressBar.setProgressDrawable(drawable);
                    progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));
                }

                // Save the current count
                databaseHandler.UpdateTasbih(sharedPreferences.getString("txt_title", null), sharedPreferences.getInt("txtStatus", 0));
            }
        });


        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate_device();

                // Nothing is cleared until Yes is chosen.
                new AlertDialog.Builder(TasbihActivity.this)
                        .setTitle("Reset... ")
                        .setMessage("Do You Want To Reset Count ?")


                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                vibrate_device();
                                pStatus = 0;
                                editor.putInt("pStatus", pStatus).commit();
                                txtStatus = 0;
                                editor.putInt("txtStatus", txtStatus).commit();
                                // Only the bar value is set here; the progress drawable is left as
                                // it was.
                                progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));


                                // Save the reset count
                                databaseHandler.UpdateTasbih(sharedPreferences.getString("txt_title", null), sharedPreferences.getInt("txtStatus", 0));

                                txtProgress.setText("Tap");
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null).create().show();
            }
        });


        fab_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate_device();

                prompts_input_new_record();

            }
        });

        fab_List.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate_device();

                popuplistview_method();

            }
        });
    }


    /**
     * Gives the short buzz that accompanies each tap, button, menu action and dialog button on
     * this screen.
     */
    private void vibrate_device() {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        // Vibrate for 50 milliseconds
        v.vibrate(50);

    }

    public void onBackPressed() {
        // The buzz follows the default back handling, which finishes the activity.
        super.onBackPressed();
        vibrate_device();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_tasbih, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit and list items reuse the same dialogs as the floating buttons; ids not matched
        // here fall through to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_edit) {
            vibrate_device();
            prompts_input(sharedPreferences.getString("txt_title", null));

            return true;


        } else if (id == R.id.action_CounterList) {
            vibrate_device();
            popuplistview_method();
            return true;

        } else if (id == R.id.action_RateUs) {
            vibrate_device();
            Toast.makeText(this, "Rating", Toast.LENGTH_SHORT).show();
            String packageName = getApplicationContext().getPackageName();

            try {
                // The store app is tried first through the market scheme; if no app can handle it,
                // ActivityNotFoundException leads to the web store page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }

            return true;


        } else if (id == R.id.action_ShareApp) {
            vibrate_device();
            String packageName = getApplicationContext().getPackageName();
            String subject = getString(R.string.app_name);
            Toast.makeText(this, "Share", Toast.LENGTH_SHORT).show();
            // A plain-text send with the app name as subject and the store page as body, offered
            // through a chooser so the user picks the target app.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=" + packageName;
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share Using"));

            return true;

        } else if (id == R.id.action_PrivacyPolicy) {
            vibrate_device();
            // Opens the privacy page in whatever app handles web links.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy.html"));
            startActivity(intent);
            return true;


        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Tapping an entry in the list switches to that record, Delete removes the current record, and
     * Select only closes the dialog.
     */
    public void popuplistview_method() {
        // Every row is read into four parallel arrays indexed by row position, so one list
        // position picks the same record from each array.
        Cursor cursor = databaseHandler.SelectTasbih();
        String[] strings = new String[cursor.getCount()];
        String[] heading_list = new String[cursor.getCount()];
        String[] ids = new String[cursor.getCount()];
        String[] txt_counts = new String[cursor.getCount()];
        int i = 0;

        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String title = cursor.getString(1);
            String count = cursor.getString(2);
            ids[i] = id;
            // Each entry shows the title and count, for example "Tasbih ( 257 ) ".
            strings[i] = title + " ( " + count + " ) ";
            heading_list[i] = title;
            txt_counts[i] = count;
            i++;
        }
        cursor.close();


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose Tasbih");


        // Row 0 starts checked, but nothing changes until an entry is tapped; a tap switches the
        // current record at once, before any button is pressed.
        builder.setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                vibrate_device();

                String count = "";

                // Progress only uses the last two digits of the count
                if (txt_counts[position].length() > 2) {
                    count = txt_counts[position].substring(txt_counts[position].length() - 2);

                } else {
                    count = txt_counts[position];
                }


                // Worked case: a count of "257" gives bar 57 and count 257, "7" stays 7, and "100"
                // gives "00", so the bar is 0.
                pStatus = Integer.parseInt(count);
                editor.putInt("pStatus", pStatus).commit();
                txtStatus = Integer.parseInt(txt_counts[position]);
                editor.putInt("txtStatus", txtStatus).commit();
                txtProgress.setText(txt_counts[position]);


                progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));


                // Only the title is saved for the chosen record; "db_id" keeps its earlier value.
                editor.putString("txt_title", heading_list[position]).commit();
                Objects.requireNonNull(getSupportActionBar()).setTitle(sharedPreferences.getString("txt_title", null));
            }
        }).setPositiveButton("Select", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                // The dialog closes on any button, so the entry already tapped stays current.
                vibrate_device();

            }
        }).setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                vibrate_device();

                // Deletes by the title now in preferences, which is the entry last tapped in this
                // dialog or, if none was tapped, the record that was current when it opened.
                boolean res = databaseHandler.DeleteTasbih_Title(sharedPreferences.getString("txt_title", null));
                if(res){
                    Toast.makeText(TasbihActivity.this, "Tasbih Is Delete..", Toast.LENGTH_SHORT).show();
                    // The list opens again, built from the rows that are left.
                    popuplistview_method();
                    // If no rows remain, the loop below does not run, and the preferences and
                    // screen keep the deleted title and count.
                    Cursor cursor3 = databaseHandler.SelectTasbih();
                    // The last remaining row becomes current. The bar gets the last two digits
                    // of its count, as when switching.
                    while (cursor3.moveToNext()) {
                        editor.putInt("db_id", cursor3.getInt(0)).commit();
                        editor.putString("txt_title", cursor3.getString(1)).commit();
                        editor.putInt("txtStatus", cursor3.getInt(2)).commit();
                        editor.putInt("pStatus", cursor3.getInt(2) % 100).commit();
                        progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));
                        txtProgress.setText(String.valueOf(sharedPreferences.getInt("txtStatus", 0)));
                        pStatus = sharedPreferences.getInt("pStatus", 0);
                        txtStatus = sharedPreferences.getInt("txtStatus", 0);
                        Objects.requireNonNull(getSupportActionBar()).setTitle(sharedPreferences.getString("txt_title", null));

                    }
                    cursor3.close();

                }
            }
        }).create().show();
    }

    /**
     * Opens the shared input layout prefilled with the current title so it can be renamed.
     */
    public void prompts_input(String heading) {
        // get popup_input_box.xml view
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.popup_input_box, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set popup_input_box.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setText(heading);
        TextView textView_heading = promptsView
                .findViewById(R.id.textView_heading);

        textView_heading.setText("Edit Your Heading");
        // Not cancelable, so only OK or Cancel closes the dialog.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                {
                                    vibrate_device();

                                    String user_input = String.valueOf(userInput.getText());

                                    // Only the empty string is rejected; a title made of spaces
                                    // passes this check.
                                    if (!user_input.equals("")) {
                                        // The old title from preferences and the new text go to
                                        // the handler; preferences and the action bar change only
                                        // if it reports success, so a failure leaves both on the
                                        // old title.
                                        boolean res = databaseHandler.UpdateTasbih_title(sharedPreferences.getString("txt_title", null), user_input);
                                        if (res) {
                                            getSupportActionBar().setTitle(user_input);
                                            editor.putString("txt_title", user_input).commit();
                                        }else {
                                            Toast.makeText(TasbihActivity.this, "Tasbih Is Not Update" , Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(TasbihActivity.this, "Please Enter Tasbih Title", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                vibrate_device();

                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Uses the same input layout as renaming, but with an empty field and the layout's own heading
     * text.
     */
    public void prompts_input_new_record() {
        // get popup_input_box.xml view
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.popup_input_box, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set popup_input_box.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView
                .findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                {
                                    vibrate_device();

                                    String user_input = String.valueOf(userInput.getText());

                                    if (!user_input.equals("")) {
                                        // A new record starts at count 0.
                                        boolean res = databaseHandler.insertTasbih(user_input, 0);
                                        if (res) {
                                            // The new row is looked up again by its title to get
                                            // its id; if several rows share that title, the loop
                                            // leaves the last one current.
                                            Cursor cursor = databaseHandler.SelectTasbih_Where_Title(user_input);
                                            while (cursor.moveToNext()) {
                                                editor.putInt("db_id", cursor.getInt(0)).commit();
                                                editor.putString("txt_title", cursor.getString(1)).commit();
                                                editor.putInt("txtStatus", cursor.getInt(2)).commit();
                                                // The bar takes the raw count, which is 0 for a new
                                                // row, so it starts empty beside "Tap".
                                                editor.putInt("pStatus", cursor.getInt(2)).commit();
                                                progressBar.setProgress(sharedPreferences.getInt("pStatus", 0));
                                                txtProgress.setText("Tap");
                                                pStatus = sharedPreferences.getInt("pStatus", 0);
                                                txtStatus = sharedPreferences.getInt("txtStatus", 0);

                                            }
                                            cursor.close();
                                        }
                                        // Runs even when the insert failed, in which case the
                                        // title shown is still that of the previous record.
                                        getSupportActionBar().setTitle(sharedPreferences.getString("txt_title", null));
                                    } else {
                                        Toast.makeText(TasbihActivity.this, "Please Enter Tasbih Title", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                vibrate_device();

                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
}
