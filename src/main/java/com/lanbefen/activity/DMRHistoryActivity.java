/*
 * Shows a filterable list of DMR history records for the current session and reloads it from the
 * server. onCreate sets the date fields to today and starts the first fetch. Swipe-to-refresh, the
 * filter panel's apply button and onReload all go through fetchHistory, which sends the parameters
 * with this activity as the callback. onResult then either shows an alert or calls populateList,
 * which builds the adapter from AppData.dmrHistoryList and ties the search box to it. The date
 * validators run on every date-field edit and before each fetch except the first.
 */
package com.lanbefen.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanbefen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AlphaAnimationAdapter;
import unnamed.BaseAnimationAdapter;
import unnamed.ListViewAnimator;
import unnamed.HistoryListAdapter;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.NetworkUtils;
import unnamed.ObjectResponseListener;
import unnamed.ResponseListener;
import unnamed.HistoryChangeEvent;
import unnamed.DmrHistoryRequestTask;
import unnamed.AppData;
import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.CrashReporter;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class DMRHistoryActivity extends BaseActivity implements View.OnClickListener, ObjectResponseListener, ResponseListener {
	/**
	 * Passed to CrashReporter.log by every catch block, so crash reports show which screen failed.
	 */
	public static final String TAG = DMRHistoryActivity.class.getSimpleName();
	Context context;
	ResponseListener requestCallback;
	ObjectResponseListener itemCallback;
	private CoordinatorLayout coordinatorLayout;
	private ProgressDialog progressDialog;
	private SessionManager sessionStore;
	private SwipeRefreshLayout swipeRefresh;
	private LinearLayout filterLayout;
	private Spinner statusSpinner;
	private Toolbar toolbar;
	private EditText fromDateField, toDateField;
	private EditText numberField;
	private EditText searchField;
	private TextWatcher searchWatcher;
	private DatePickerDialog fromDatePicker, toDatePicker;
	private Calendar calendar;
	/**
	 * Value read from the status spinner; fetchHistory sends the literal "ALL" as an empty status
	 * parameter.
	 */
	private String statusFilter = "ALL";
	/**
	 * onCreate overwrites these with today's date. Months are zero-based, as Calendar.MONTH and
	 * DatePickerDialog both use them.
	 */
	private int fromDay = 1, fromMonth = 1, fromYear = 2017;
	private int toDay = 1, toMonth = 1, toYear = 2017;

	private HistoryListAdapter historyAdapter;
	BaseAnimationAdapter animAdapter;

	static {
		DebugConfig.setEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens; focusField switches this to always
		// visible when a date fails validation.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_dmr_history);
		this.context = this;
		// Both callbacks point at this activity, so request results arrive in onResult and reload
		// events in onReload.
		this.requestCallback = this;
		this.itemCallback = this;
		this.sessionStore = new SessionManager(getApplicationContext());
		coordinatorLayout = findViewById(R.id.snack_bar);
		this.swipeRefresh = findViewById(R.id.swipe_refresh);
		this.swipeRefresh.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.DMR_HISTORY_TITLE);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		findViewById(R.id.filter_btn).setOnClickListener(this);
		findViewById(R.id.filter_close).setOnClickListener(this);
		filterLayout = findViewById(R.id.filter_layout);
		searchField = findViewById(R.id.search_field);
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setCancelable(false);
		this.fromDateField = findViewById(R.id.filter_from_date);
		this.toDateField = findViewById(R.id.filter_to_date);
		this.numberField = findViewById(R.id.filter_number);
		this.statusSpinner = findViewById(R.id.filter_status);
		this.statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> aV, View view, int i, long l) {
				try {
					// Runs on every spinner change, but the new status is only sent when the apply
					// button is pressed.
					statusFilter = statusSpinner.getSelectedItem().toString();
				} catch (Exception e) {
					CrashReporter.log(TAG);
					CrashReporter.logException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		this.calendar = Calendar.getInstance();

		this.fromDay = this.calendar.get(Calendar.DAY_OF_MONTH);
		this.fromMonth = this.calendar.get(Calendar.MONTH);
		this.fromYear = this.calendar.get(Calendar.YEAR);

		this.toDay = this.calendar.get(Calendar.DAY_OF_MONTH);
		this.toMonth = this.calendar.get(Calendar.MONTH);
		this.toYear = this.calendar.get(Calendar.YEAR);

		// Both fields start on today's date in AppConstants.DATE_FORMAT, so the first request
		// covers a single day.
		this.fromDateField.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
		this.toDateField.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));

		// Puts the cursor after the prefilled text so edits append rather than insert at the
		// start.
		this.fromDateField.setSelection(this.fromDateField.getText().length());
		this.toDateField.setSelection(this.toDateField.getText().length());

		// The watchers are added after setText above, so filling in the defaults does not trigger
		// validation.
		this.fromDateField.addTextChangedListener(new FieldValidationWatcher(this.fromDateField));
		this.toDateField.addTextChangedListener(new FieldValidationWatcher(this.toDateField));

		findViewById(R.id.filter_from_date_selector).setOnClickListener(this);
		findViewById(R.id.filter_to_date_selector).setOnClickListener(this);
		findViewById(R.id.apply_filter).setOnClickListener(this);

		// The first load sends no mobile number and an empty status, and skips the date
		// validators.
		fetchHistory(AppConstants.DEFAULT_FILTER, AppConstants.DEFAULT_TYPE, this.fromDateField.getText().toString().trim(), this.toDateField.getText().toString().trim(), "", "", AppConstants.LOAD_MORE);
		try {
			this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A refresh uses only the date range, not the number or status filters. When a
					// date is invalid no request is sent, so the spinner is stopped here;
					// otherwise onResult stops it.
					if (validateFromDate() && validateToDate()) {
						fetchHistory(AppConstants.DEFAULT_FILTER, AppConstants.DEFAULT_TYPE, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), "", "", AppConstants.LOAD_MORE);
					} else {
						swipeRefresh.setRefreshing(false);
					}
				}
			});
		} catch (Exception e) {
			CrashReporter.log(TAG);
			CrashReporter.logException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View viewObject) {
		try {
			switch (viewObject.getId()) {
				case R.id.filter_from_date_selector:
					showFromDatePicker();
					break;
				case R.id.filter_to_date_selector:
					showToDatePicker();
					break;
				case R.id.apply_filter:
					try {
						// Because && short-circuits, an invalid from-date stops the to-date from
						// being checked, so only the first bad field is turned red and focused.
						if (validateFromDate() && validateToDate() != false) {
							fetchHistory(AppConstants.DEFAULT_FILTER, AppConstants.DEFAULT_TYPE,
									this.fromDateField.getText().toString().trim(),
									this.toDateField.getText().toString().trim(),
									this.numberField.getText().toString().trim(),
									this.statusFilter, AppConstants.LOAD_MORE);
						}
						// The keyboard is hidden whether or not the filter was valid.
						InputMethodManager inputManager = (InputMethodManager)
								getSystemService(INPUT_METHOD_SERVICE);

						inputManager.hideSoftInputFromWindow(this.filterLayout.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
					} catch (Exception e) {
					}
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					break;
				case R.id.filter_btn:
					this.filterLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.filter_close:
					this.filterLayout.setVisibility(View.GONE);
					try {
						InputMethodManager inputManager = (InputMethodManager)
								getSystemService(INPUT_METHOD_SERVICE);

						inputManager.hideSoftInputFromWindow(this.filterLayout.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
					} catch (Exception e) {
					}
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// Clearing the search text fires the search watcher from populateList, if one
					// exists, which re-filters the adapter with an empty query.
					this.searchField.setText("");
					break;
			}
		} catch (Exception e) {
			CrashReporter.log(TAG);
			CrashReporter.logException(e);
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void showFromDatePicker() {
		try {

			// The dialog opens on the last picked from-date, or today if none was picked yet.
			this.fromDatePicker = new DatePickerDialog(DMRHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so 1 is added before parsing: picking 5 March
					// 2018 gives monthOfYear 2 and the string "3/5/2018". That string form of the
					// Date constructor is deprecated, which is why the warning is suppressed.
					Date date = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
					fromDateField.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
					fromDateField.setSelection(fromDateField.getText().length());
					// The zero-based values are stored so the next dialog opens on the same date.
					fromYear = year;
					fromMonth = monthOfYear;
					fromDay = dayOfMonth;
				}
			}, this.fromYear, this.fromMonth, this.fromDay);
			this.fromDatePicker.show();
		} catch (Exception e) {
			CrashReporter.log(TAG);
			CrashReporter.logException(e);
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void showToDatePicker() {
		try {

			// Mirrors the from-date picker for the end of the range, keeping its own stored year,
			// month and day.
			this.toDatePicker = new DatePickerDialog(DMRHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Date date = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
					toDateField.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
					toDateField.setSelection(toDateField.getText().length());
					toYear = year;
					toMonth = monthOfYear;
					toDay = dayOfMonth;
				}
			}, this.toYear, this.toMonth, this.toDay);
			this.toDatePicker.show();
		} catch (Exception e) {
			CrashReporter.log(TAG);
			CrashReporter.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * An empty or invalid from-date turns the text red, asks for focus and returns false. Only a
	 * valid date sets the text back to black. This runs on every edit through
	 * FieldValidationWatcher and before refresh and apply.
	 */
	private boolean validateFromDate() {
		if (this.fromDateField.getText().toString().trim().length() < 1) {
			this.fromDateField.setTextColor(Color.RED);
			focusField(this.fromDateField);
			return false;
		}
		if (!NetworkUtils.Validator.isValidDate(this.fromDateField.getText().toString().trim())) {
			this.fromDateField.setTextColor(Color.RED);
			focusField(this.fromDateField);
			return false;
		}
		this.fromDateField.setTextColor(Color.BLACK);
		return true;
	}

	/**
	 * Same checks as validateFromDate, applied to the to-date field.
	 */
	private boolean validateToDate() {
		if (this.toDateField.getText().toString().trim().length() < 1) {
			this.toDateField.setTextColor(Color.RED);
			focusField(this.toDateField);
			return false;
		}
		if (!NetworkUtils.Validator.isValidDate(this.toDateField.getText().toString().trim())) {
			this.toDateField.setTextColor(Color.RED);
			focusField(this.toDateField);
			return false;
		}
		this.toDateField.setTextColor(Color.BLACK);
		return true;
	}

	private void focusField(View field) {
		// The keyboard is only forced visible when the field actually took focus.
		if (field.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	@Override
	public void onReload(HistoryChangeEvent changeEvent) {
		// Reloads with the current date range only and does not pass the number or status filters.
		fetchHistory(AppConstants.DEFAULT_FILTER, AppConstants.DEFAULT_TYPE, this.fromDateField.getText().toString().trim(), this.toDateField.getText().toString().trim(), "", "", AppConstants.LOAD_MORE);
	}

	/**
	 * Builds the request parameters from the session id and the given filters and sends them to
	 * AppConstants.DMR_HISTORY_URL. The answer comes back through onResult. When offline, no
	 * request is made: the refresh spinner is stopped and a network warning is shown instead. A
	 * null status throws on equals and is caught below.
	 */
	private void fetchHistory(String filter, String type, final String fromDate, final String toDate, String mobileNumber, String status, boolean loadMore) {
		try {
			if (NetworkUtils.Connectivity.isConnected(getApplicationContext())) {
				// Every call site passes AppConstants.LOAD_MORE, so this flag decides whether the
				// blocking progress dialog appears.
				if (loadMore) {
					this.progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
					showProgress();
				}
				if (status.equals("ALL")) {
					status = "";
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put(AppConstants.PARAM_SESSION_ID, this.sessionStore.getSessionId());
				params.put(AppConstants.PARAM_FILTER, filter);
				params.put(AppConstants.PARAM_TYPE, type);
				params.put(AppConstants.PARAM_FROM_DATE, fromDate);
				params.put(AppConstants.PARAM_TO_DATE, toDate);
				params.put(AppConstants.PARAM_MOBILE_NUMBER, mobileNumber);
				params.put(AppConstants.PARAM_STATUS, status);
				params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT);
				// requestCallback is this activity, so the task reports back to onResult.
				DmrHistoryRequestTask.getInstance(this).sendRequest(this.requestCallback, AppConstants.DMR_HISTORY_URL, params);
			} else {
				this.swipeRefresh.setRefreshing(false);
				new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getString(R.string.dialog_title))
						.setContentText(getString(R.string.error_network_unavailable))
						.show();
			}
		} catch (Exception e) {
			CrashReporter.log(TAG);
			CrashReporter.logException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(String type, String message) {
		try {
			// Progress and refresh indicators are cleared first, whatever the outcome, so neither
			// stays stuck after an error.
			hideProgress();
			this.swipeRefresh.setRefreshing(false);
			// "HISTORY" means the list data is ready; "ERROR" shows the message as given; any
			// other type shows the generic internal-error text.
			if (type.equals("HISTORY")) {
				populateList();
			} else if (type.equals("ERROR")) {
				new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getString(R.string.dialog_title))
						.setContentText(message)
						.show();
			} else {
				new AlertDialogBuilder(this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getString(R.string.dialog_title))
						.setContentText(getString(R.string.error_internal))
						.show();
			}
		} catch (Exception e) {
			CrashReporter.log(TAG);
			CrashReporter.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Method to display the progress bar
	 */
	private void showProgress() {
		// The guard stops a second show when fetches overlap.
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	/**
	 * Method to hide the progress bar
	 */
	private void hideProgress() {
		// Safe to call when nothing is showing, as onResult does on every result.
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * Rebuilds the adapter chain each time new results arrive. The adapter also receives the
	 * current filter values. Because LOAD_MORE is static, setting it here affects every later
	 * fetch.
	 */
	public void populateList() {
		try {
			final StickyListHeadersListView historyList = findViewById(R.id.list_history);
			AppConstants.LOAD_MORE = true;
			this.historyAdapter = new HistoryListAdapter(this, AppData.dmrHistoryList, this.itemCallback, this.fromDateField.getText().toString().trim(), this.toDateField.getText().toString().trim(), this.numberField.getText().toString().trim(), this.statusFilter);
			historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> aV, View rowView, int position, long row_id) {
				}
			});
			// The old watcher still references the previous adapter. Without removing it, each
			// reload would stack another watcher filtering a stale adapter.
			if (searchWatcher != null) {
				this.searchField.removeTextChangedListener(searchWatcher);
			}
			searchWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					// The query is lower-cased with the default locale before being handed to the
					// adapter's filter.
					historyAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
				}
			};
			this.searchField.addTextChangedListener(searchWatcher);
			// The history adapter is wrapped twice, in a base animation adapter and then an alpha
			// adapter, which is set on the list. Both start animating after a 500 ms delay.
			this.animAdapter = new BaseAnimationAdapter(this.historyAdapter);
			AlphaAnimationAdapter alphaAdapter = new AlphaAnimationAdapter(this.animAdapter);
			alphaAdapter.setListView(new ListViewAnimator(historyList));
			assert this.animAdapter.getViewAnimator() != null;
			this.animAdapter.getViewAnimator().setInitialDelayMillis(500);
			assert alphaAdapter.getViewAnimator() != null;
			alphaAdapter.getViewAnimator().setInitialDelayMillis(500);
			historyList.setAdapter(alphaAdapter);
		} catch (Exception e) {
			CrashReporter.log(TAG);
			CrashReporter.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Re-runs the matching date validator after each edit, so the field turns red or black as the
	 * user types. It chooses the validator by the watched view's id.
	 */
	class FieldValidationWatcher implements TextWatcher {
		private View view;

		private FieldValidationWatcher(View viewObject) {
			this.view = viewObject;
		}

		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		public void afterTextChanged(Editable editable) {
			try {
				// Views with any other id are ignored.
				switch (this.view.getId()) {
					case R.id.filter_from_date:
						DMRHistoryActivity.this.validateFromDate();
						break;
					case R.id.filter_to_date:
						DMRHistoryActivity.this.validateToDate();
						break;
				}
			} catch (Exception e) {
				CrashReporter.log(TAG);
				CrashReporter.logException(e);
				e.printStackTrace();
			}
		}
	}
}
