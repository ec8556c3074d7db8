/*
 * Lets the user add or edit a volume profile, saving its name together with the device's current
 * audio levels. A ProfileId extra of -1, or none under that key, means a new profile; a value of 0
 * or more loads that profile from DB for editing. Saving inserts a new profile first, then writes
 * the name and current audio settings through updateRecord, returns result code 777 and finishes.
 */
package com.ta.volumecontrol;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.ta.volumecontrol.bean.VolumeProfile;

public class EditProfileActivity extends SherlockFragmentActivity {

	private int profileId;

	// Edit text
	private EditText edtProfileName;

	// DB
	private VolumeProfile profile;

	// audio manager
	private AudioManager audioManager;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.edit_screen);

      edtProfileName = (EditText) findViewById(R.id.edttxt_edit_profile);

      // extract profile id
      Intent i = getIntent();
      // getInt returns -1 when the key is absent, which the save listener treats as adding a new
      // profile.
      profileId = i.getExtras().getInt("ProfileId", -1);

      ActionBar ab = getSupportActionBar();

      // Hide the title.
      ab.setDisplayShowTitleEnabled(false);
      // Show the Up button on the left side.
      ab.setDisplayHomeAsUpEnabled(true);
      // This later call is the one in effect, so the title set below is shown.
      ab.setDisplayShowTitleEnabled(true);

      final Button saveButton = (Button) findViewById(R.id.btn_save_edit);
      saveButton.setOnClickListener(saveListener);

      final Button cancelButton = (Button) findViewById(R.id.btn_cancel_edit);
      cancelButton.setOnClickListener(cancelListener);

	  // audio manager
	  audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (profileId >= 0) {
            ab.setTitle(getString(R.string.profile_edit));

            // get profile from db
            DB db = new DB(this);
            // The loaded profile is copied through the copy constructor, and the id is set again
            // from the extra.
            profile = new VolumeProfile(db.getProfileById(profileId));
            db.close();

            profile.setId(profileId);
            profile.setVolume(audioManager);
            edtProfileName.setText(profile.getName());
            edtProfileName.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            ab.setTitle(getString(R.string.profile_add));
        }
   }

	View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};


	View.OnClickListener saveListener = new View.OnClickListener() {
		public void onClick(View v) {
			String nameCandidate = edtProfileName.getText().toString();

			// An empty name never reaches the database; a centred toast is shown instead.
			if (nameCandidate.length() > 0) {

				DB db = new DB(v.getContext());

				// Only a new profile is inserted here; an existing one is written only by
				// updateRecord below.
				if (profileId == -1) {

					profile = new VolumeProfile();

					profile.setCurrentAudioSettings(audioManager);

					profile.setName(edtProfileName.getText().toString());

					// insert profile in db
					db.add(profile);
				}

				db.close();

				Intent resultIntent = new Intent();
				setResult(777, resultIntent);

				// finish only schedules the activity to close, so the lines after it still run
				// within this click.
				finish();

				profile.setCurrentAudioSettings(audioManager);

				profile.setName(edtProfileName.getText().toString());

				// The earlier db.close does not stop this call, because updateRecord opens the
				// database again through getWritableDatabase.
				db.updateRecord(profile);

			} else {

				Toast error = Toast.makeText(EditProfileActivity.this,
						"Please, enter profile name.", Toast.LENGTH_SHORT);
				error.setGravity(Gravity.CENTER, 0, 0);
				error.show();
			}
		}
	};

	   @Override
	   public boolean onOptionsItemSelected(MenuItem item) {
	      boolean result = false;

	      // Any item other than Up is passed to the superclass, whose return value becomes the
	      // result.
	      int itemId = item.getItemId();
	      // For "Up" behavior, App Icon in the Action Bar can function like the
	      // Back button.
	      if (itemId == android.R.id.home) {
	          finish();
	          result = true;
	      } else {
	          result = super.onOptionsItemSelected(item);
	      }

	      return result;
	   }


}
