package com.samsung.android.sdk.camera.impl.filter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Range;
import android.util.Xml;

import com.samsung.android.sdk.camera.filter.SCameraFilter;
import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.filter.SCameraFilterManager;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.Precondition;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CameraFilterManagerImpl extends SCameraFilterManager {

	private static final String TAG = "SEC_SDK/" + CameraFilterManagerImpl.class.getSimpleName();

	public static final String FILTER_PACKAGE = "com.samsung.android.provider.filterprovider";

	private static final String AUTHORITY = FILTER_PACKAGE + "/filters";
	/**
	 * Listing and lookup both query this URI, which adds the include_deleted segment to the
	 * provider's filters path.
	 */
	private static final String FILTER_AUTHORITY = AUTHORITY + "/include_deleted";
	private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
	private static final Uri FILTER_URI = Uri.parse("content://" + FILTER_AUTHORITY);

	private static final String FILTER_NAME = "name";
	private static final String FILE_NAME = "filename";
	private static final String FILTER_TYPE = "filter_type";
	private static final String PACKAGE_NAME = "package_name";
	/**
	 * The column order here must match the INDEX_ constants below, because rows are read by
	 * position.
	 */
	private static final String[] FILTER_PROJECTION = {FILTER_NAME, FILE_NAME, FILTER_TYPE, PACKAGE_NAME};

	/**
	 * Positions of the columns in FILTER_PROJECTION; reordering the projection without updating
	 * these would read the wrong column.
	 */
	private static final int INDEX_FILTER_NAME = 0;
	private static final int INDEX_FILE_NAME = 1;
	private static final int INDEX_FILTER_TYPE = 2;
	private static final int INDEX_PACKAGE_NAME = 3;

	/**
	 * Shared static instance with no filter context; its type 1 is the value convertFilterType
	 * gives for "SINGLE".
	 */
	public static FilterImpl NO_EFFECT_FILTER = new FilterImpl(null, new FilterInfoImpl(FILTER_PACKAGE, "No Effect", 1, "internal://400"));
	private static final int SI_KEY_FILTER_VALUE_GS_NO_EFFECT = 400;

	private CameraFilterContextImpl mCameraFilterContext = null;

	/**
	 * Modes for processInternalEffect: MODE_INSERT adds matching entries to a list, and MODE_FIND
	 * returns a single match.
	 */
	private static final int MODE_INSERT = 1;
	private static final int MODE_FIND = 2;

	/**
	 * Preloaded internal filter list, of the form:
	 * <internal_filter>
	 *   <filter>
	 *     <name>{name}</name>
	 *     <package>{package}</package>
	 *     <identifier>{identifier}</identifier>
	 *     <type>{type}</type>
	 *   </filter>
	 * </internal_filter>
	 */
	private static final String INTERNAL_FILTER_FILE_PATH = "/system/cameradata/preloadfilters/internal_filter.xml";

	/**
	 * The field initializer leaves the context null, so each manager creates and initializes its
	 * own context, and every FilterImpl this manager builds shares it.
	 */
	public CameraFilterManagerImpl(Context context) {
		super(context);

		if (mCameraFilterContext == null) {
			mCameraFilterContext = new CameraFilterContextImpl();
			mCameraFilterContext.initialize();
		}
	}

	/**
	 * Releases the native context when the manager is collected; an IllegalStateException from
	 * deinitialize is ignored, and super.finalize runs in every case.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (mCameraFilterContext != null)
				mCameraFilterContext.deinitialize();
		} catch (IllegalStateException e) {
			// do nothing
		} finally {
			super.finalize();
		}
	}

	/**
	 * Each overload returns a read-only view of a freshly built list, and a null argument to
	 * loadFilter means that constraint is not applied.
	 */
	@Override
	public List<SCameraFilterInfo> getAvailableFilters() {
		return Collections.unmodifiableList(loadFilter(null, null));
	}

	@Override
	public List<SCameraFilterInfo> getAvailableFilters(String packageName) {
		Precondition.checkNotNull(packageName, "packageName must not null");
		return Collections.unmodifiableList(loadFilter(packageName, null));
	}

	/**
	 * The int type becomes a string so it can be compared with the output of convertFilterType;
	 * for example, 1 becomes "1".
	 */
	@Override
	public List<SCameraFilterInfo> getAvailableFilters(int filterType) {
		return Collections.unmodifiableList(loadFilter(null, String.valueOf(filterType)));
	}

	@Override
	public List<SCameraFilterInfo> getAvailableFilters(String packageName, int filterType) {
		Precondition.checkNotNull(packageName, "packageName must not null");
		return Collections.unmodifiableList(loadFilter(packageName, String.valueOf(filterType)));
	}

	@Override
	public SCameraFilter createFilter(SCameraFilterInfo filterInfo) {
		Precondition.checkNotNull(filterInfo, "filterInfo must not null");
		return findFilter(filterInfo.getPackageName(), filterInfo.getName());
	}

	@Override
	public SCameraFilter createFilter(String packageName, String filterName) {
		Precondition.checkNotNull(packageName, "packageName must not null");
		Precondition.checkNotNull(filterName, "filterName must not null");
		return findFilter(packageName, filterName);
	}

	/**
	 * Maps "SINGLE" to "1" and anything else, including null, to "0", so every filter is counted
	 * as type 0 or type 1.
	 */
	private String convertFilterType(String filterType) {
		String convertedType = null;
		if (filterType != null && filterType.equals("SINGLE")) {
			convertedType = String.valueOf(1);
		} else {
			convertedType = String.valueOf(0);
		}
		return convertedType;
	}

	private List<SCameraFilterInfo> loadFilter(String packageName, String filterType) {
		ArrayList<SCameraFilterInfo> filterList = new ArrayList<SCameraFilterInfo>();
		Cursor cursor = null;
		String extracted_extPackageName = null;
		String extracted_extFilename = null;
		String extracted_extFiltername = null;
		String extracted_extFilterType = null;

		// "No Effect" is added only when the package is unconstrained or equals FILTER_PACKAGE,
		// and the type is unconstrained or "1"; getAvailableFilters(0), for example, leaves it
		// out.
		if ((packageName == null || packageName.equals(FILTER_PACKAGE)) && (filterType == null || filterType.equals(String.valueOf(1)))) {
			FilterInfoImpl noEffectFilterInfo = new FilterInfoImpl(FILTER_PACKAGE, "No Effect", 1, "internal://400");
			filterList.add(noEffectFilterInfo);
		}
		// XML failures are printed, the entries added before the failure stay in the list, and the
		// provider query still runs.
		try {
			processInternalEffect(filterList, MODE_INSERT, packageName, null, filterType);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// No selection is passed, so every row comes back and the loop does all the filtering.
			cursor = mContext.getContentResolver().query(FILTER_URI, FILTER_PROJECTION, null, null, null);

			// With no cursor, only the built-in entries are returned.
			if (cursor == null) {
				return filterList;
			}

			while (cursor.moveToNext()) {
				extracted_extFiltername = cursor.getString(INDEX_FILTER_NAME);
				if (extracted_extFiltername == null || extracted_extFiltername.equals("Unnamed filter"))
					continue;

				extracted_extFilename = cursor.getString(INDEX_FILE_NAME);
				if (extracted_extFilename == null || extracted_extFilename.equals("Unnamed filter"))
					continue;

				extracted_extFilterType = cursor.getString(INDEX_FILTER_TYPE);
				if (extracted_extFilterType == null || extracted_extFilterType.equals("Unknown FilterType"))
					continue;
				// The raw type is converted first so it can be compared with filterType, which
				// already holds "0" or "1".
				extracted_extFilterType = convertFilterType(extracted_extFilterType);
				if (filterType != null && !filterType.equals(extracted_extFilterType))
					continue;

				extracted_extPackageName = cursor.getString(INDEX_PACKAGE_NAME);
				if (extracted_extPackageName == null || extracted_extPackageName.isEmpty())
					continue;
				if (packageName != null && !packageName.equals(extracted_extPackageName))
					continue;

				// The stored file name is expected to begin with the package name plus one
				// separator character. For example, package "com.example.fx" (14 characters) and
				// file "com.example.fx_f1" give substring(15), which is "f1". A shorter name
				// throws, and the catch below ends the scan, keeping the rows already added.
				String extractedFileNameExceptPackageName = extracted_extFilename.substring(extracted_extPackageName.length() + 1);
				FilterInfoImpl filterInfo = new FilterInfoImpl(extracted_extPackageName, extracted_extFiltername, Integer.parseInt(extracted_extFilterType), "external://" + extracted_extPackageName + "," + extractedFileNameExceptPackageName);
				filterList.add(filterInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return filterList;
	}

	/**
	 * Returns null when neither source has a filter with this package and name; the filter type is
	 * not considered in the lookup.
	 */
	private SCameraFilter findFilter(String packageName, String filterName) {
		Cursor cursor = null;
		FilterInfoImpl filterInfo = null;

		String extracted_extPackageName = null;
		String extracted_extFilename = null;
		String extracted_extFiltername = null;
		String extracted_extFilterType = null;

		if (packageName == null || filterName == null) {
			return null;
		}

		if (packageName != null && filterName != null && packageName.equals(FILTER_PACKAGE) && filterName.equals("No Effect")) {
			FilterInfoImpl noEffectFilterInfo = new FilterInfoImpl(FILTER_PACKAGE, "No Effect", 1, "internal://" + SI_KEY_FILTER_VALUE_GS_NO_EFFECT);
			filterInfo = noEffectFilterInfo;
			return new FilterImpl(mCameraFilterContext, filterInfo);
		}

		try
		{
			// The XML is checked first, so a built-in entry shadows a provider row with the same
			// package and name.
			filterInfo = processInternalEffect(null, MODE_FIND, packageName, filterName, null);
			if (filterInfo != null) {
				return new FilterImpl(mCameraFilterContext, filterInfo);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			cursor = mContext.getContentResolver().query(FILTER_URI, FILTER_PROJECTION, null, null, null);

			if (cursor == null) {
				return null;
			}

			while (cursor.moveToNext()) {
				extracted_extFiltername = cursor.getString(INDEX_FILTER_NAME);
				if (extracted_extFiltername == null || extracted_extFiltername.equals("Unnamed filter"))
					continue;

				extracted_extFilename = cursor.getString(INDEX_FILE_NAME);
				if (extracted_extFilename == null || extracted_extFilename.equals("Unnamed filter"))
					continue;

				extracted_extFilterType = cursor.getString(INDEX_FILTER_TYPE);
				if (extracted_extFilterType == null || extracted_extFilterType.equals("Unknown FilterType"))
					continue;
				extracted_extFilterType = convertFilterType(extracted_extFilterType);

				extracted_extPackageName = cursor.getString(INDEX_PACKAGE_NAME);
				if (extracted_extPackageName == null || extracted_extPackageName.isEmpty())
					continue;

				// The first row matching both package and name wins; later duplicates are never
				// reached.
				if (packageName.equals(extracted_extPackageName) && filterName.equals(extracted_extFiltername))
				{
					// Cut only for the wanted row, so a shorter file name elsewhere cannot end the search.
					String extractedFileNameExceptPackageName = extracted_extFilename.substring(extracted_extPackageName.length() + 1);
					filterInfo = new FilterInfoImpl(extracted_extPackageName, extracted_extFiltername, Integer.parseInt(extracted_extFilterType), "external://" + extracted_extPackageName + "," + extractedFileNameExceptPackageName);
					return new FilterImpl(mCameraFilterContext, filterInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	// Reads the preloaded filter list. In MODE_INSERT the matching filters are added to filterList,
	// in MODE_FIND the filter with the given package and name is returned.
	private FilterInfoImpl processInternalEffect(ArrayList<SCameraFilterInfo> filterList, int mode, String packageName, String filterName, String filterType) throws IOException, XmlPullParserException {
		// Returns null at once when the arguments needed for the chosen mode are missing.
		if (mode == MODE_FIND && (packageName == null || filterName == null)) {
			return null;
		}
		if (mode == MODE_INSERT && filterList == null) {
			return null;
		}
		// Stays empty if the file cannot be opened or read, or if it has no lines; in that case
		// parsing is skipped and null is returned.
		String xmlContents = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(INTERNAL_FILTER_FILE_PATH), "UTF-8"));

			if (reader != null) {
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
				reader.close();
				xmlContents = sb.toString();
			}
		} catch (IOException e) {
			if (reader != null) {
				reader.close();
			}
			e.printStackTrace();
		}
		if(!xmlContents.equals("")) {
			XmlPullParser xmlpullparser = Xml.newPullParser();
			xmlpullparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,false);
			xmlpullparser.setInput(new StringReader(xmlContents));
			// nextTag moves to the root element, and require throws XmlPullParserException unless
			// that root is internal_filter.
			xmlpullparser.nextTag();
			xmlpullparser.require(XmlPullParser.START_TAG, null, "internal_filter");
			// The loop ends at the root's END_TAG; any child that is not a filter element is
			// skipped together with its whole subtree.
			while (xmlpullparser.next() != XmlPullParser.END_TAG) {
				if (xmlpullparser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String mName = xmlpullparser.getName();
				if (mName.equals("filter")) {
					if (mode == MODE_INSERT) {
						FilterInfoImpl mFilter = readFilter(xmlpullparser);
						if (mFilter != null) {
							// Applies the same optional package and type constraints as the
							// provider rows, comparing the type as a decimal string.
							if ((packageName == null || packageName != null && packageName.equals(mFilter.getPackageName())) && (filterType == null || filterType != null && filterType.equals(String.valueOf(mFilter.getType())))) {
								filterList.add(mFilter);
							}
						}
					} else {
						FilterInfoImpl filterInfo = readFilter(xmlpullparser);
						if (filterInfo != null && packageName.equals(filterInfo.getPackageName()) && filterName.equals(filterInfo.getName())) {
							return filterInfo;
						}
					}
				} else {
					skip(xmlpullparser);
				}
			}
		}
		return null;
	}

	private FilterInfoImpl readFilter(XmlPullParser parser) throws IOException, XmlPullParserException {
		FilterInfoImpl filter = null;
		parser.require(XmlPullParser.START_TAG, null, "filter");
		String mPackageName = null;
		String mName = null;
		String mType = null;
		String mIdentifier = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String tagName = parser.getName();
			if (tagName.equals("package")) {
				mPackageName = readText(parser, "package");
			} else if (tagName.equals("name")) {
				mName = readText(parser, "name");
			} else if (tagName.equals("type")) {
				mType = readText(parser, "type");
			} else if (tagName.equals("identifier")) {
				mIdentifier = readText(parser, "identifier");
			} else {
				skip(parser);
			}
		}
		// Entries without a name are dropped, and so is "Beauty" when the native core base is not
		// loaded, which makes it disappear from both listing and lookup.
		if (mName != null) {
			if (!NativeProcessor.checkCoreBaseLoaded() && mName.equals("Beauty")) {
				// do nothing
			} else {
				mType = convertFilterType(mType);
				filter = new FilterInfoImpl(mPackageName, mName, Integer.parseInt(mType), "internal://" + mIdentifier);
			}
		}
		return filter;
	}
	/**
	 * Returns "" for an empty element. After the text, nextTag moves to the closing tag, so the
	 * parser ends on this element's END_TAG and the caller's next() continues with the following
	 * sibling.
	 */
	private String readText(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
		String result = "";
		parser.require(XmlPullParser.START_TAG, null, tagName);
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, null, tagName);
		return result;
	}
	/**
	 * Must start on a START_TAG and returns on the matching END_TAG by counting depth. For
	 * "<a><b/></a>", depth goes 1, 2 at b's start, 1 at b's end, and 0 at a's end.
	 */
	private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
			}
		}
	}

	/**
	 * A filter bound to the manager's native context. Its adjustable parameters are decided from
	 * the package and name when it is created.
	 */
	public static class FilterImpl extends SCameraFilter implements Cloneable {

		FilterImpl(CameraFilterContextImpl context, FilterInfoImpl filterInfo) {
			super(filterInfo);
			mFilterContext = context;
			initParameterInfo(filterInfo);
		}

		/**
		 * Only filters from FILTER_PACKAGE get parameters, and each one starts at its default. For
		 * example, Brightness gets intensity 0 within -100 to 100, and "Highlights and Shadows"
		 * gets two parameters.
		 */
		private void initParameterInfo(FilterInfoImpl filterInfo) {
			if (filterInfo.getPackageName().equals(FILTER_PACKAGE)) {
				if (filterInfo.getName().equals("Beauty")) {
					mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(0, 4), 0));
				} else if (filterInfo.getName().equals("Brightness")) {
					mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
				} else if (filterInfo.getName().equals("Contrast")) {
					mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
				} else if (filterInfo.getName().equals("Saturate")) {
					mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
				} else if (filterInfo.getName().equals("Temperature")) {
					mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
				} else if (filterInfo.getName().equals("Tint Control")) {
					mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
				} else if (filterInfo.getName().equals("Highlights and Shadows")) {
					mFilterParameterInfoList.add(new FilterParameterInfo("highlight", new Range(-100, 100), 0));
					mFilterParameterInfoList.add(new FilterParameterInfo("shadow", new Range(-100, 100), 0));
				}
			}

			if (mFilterParameterInfoList.size() > 0) {
				for (FilterParameterInfo value:mFilterParameterInfoList) {
					setParameter(value.mParameterName, value.mParameterDefault);
				}
			}
		}

		/**
		 * super.clone makes a field-by-field copy. Because the class implements Cloneable,
		 * CloneNotSupportedException cannot occur here, which is why it is turned into an
		 * AssertionError.
		 */
		@Override
		public FilterImpl clone() {
			try {
				FilterImpl filter = (FilterImpl) super.clone();
				// separate the parameter collections of the original and the copy
				mFilterParameterMap = (Hashtable) filter.mFilterParameterMap.clone();
				mFilterParameterInfoList = (ArrayList) filter.mFilterParameterInfoList.clone();
				return filter;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError();
			}
		}
	}

	public static class FilterInfoImpl extends SCameraFilterInfo {
		private String mFilterIdentifier = "";

		FilterInfoImpl(String packageName, String name, int type, String filterIdentifier) {
			super(packageName, name, type);
			mFilterIdentifier = filterIdentifier;
		}

		public String getFilterIdentifier() {
			return mFilterIdentifier;
		}

	}
}
