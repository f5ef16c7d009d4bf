/*
 * Runs the app's exchanges with a web server: uploading recent records as a zip, asking the server
 * to restore records for a transfer code or to delete them, and fetching news. doAction is the
 * entry point; it builds the request parameters from ConfigParams using the blood sugar unit and
 * the action's string, then hands off to doTransfer, doRestore or doKill. Each of those posts a
 * multipart form to the same action URL under webhostUrl, with fixed connect and read timeouts.
 * The one shared instance carries transferCode and success between calls: getInstance clears both,
 * so a caller sets the code after getInstance and reads isSuccess after doAction. Failures come
 * back as user-facing text, not as exceptions.
 */
package de.garnevex.diabControl.util;

import android.content.res.Resources;
import android.database.Cursor;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.configParams.ConfigParams;
import de.garnevex.diabControl.configParams.definition.ConfigParamString;
import de.garnevex.diabControl.configParams.definition.IConfigParam;
import de.garnevex.diabControl.model.DataTransfer;
import de.garnevex.diabControl.model.Datensatz;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Singleton, ueber das die Serverkommunikation abgewickelt wird.
 */
public class WebHandler {
    /**
     * Each constant carries the string passed to ConfigParams, which doAction also compares with
     * the "action" field the server echoes in its JSON reply.
     */
    public enum WEBHANDLER_ACTIONS{
        POST_DATA("post_data"),
        KILL_DATA("kill_data"),
        RESTORE_DATA("restore_data");
        private final String action;

        WEBHANDLER_ACTIONS(String action) {
            this.action = action;
        }
        String getValue() {return action;}
    }
	/**
	 * Created on the first getInstance call and then reused, so every caller shares the fields
	 * below.
	 */
	private static WebHandler instance = null;
	private boolean sessionOpen = false;
	private String sessionCode;
    /**
     * Sent as restore_code for RESTORE_DATA or as kill_code for KILL_DATA; doAction reads it but
     * never sets it.
     */
    private String transferCode;
    /**
     * Becomes true only in doAction, after a confirmed POST_DATA or KILL_DATA; RESTORE_DATA never
     * changes it.
     */
    private boolean success = false;
    /**
     * Base address for every request in this class; setWebhostUrl changes it for all later calls
     * on the shared instance.
     */
    private String webhostUrl = "https://diabcontrol.example";
	
	private WebHandler() {
		// Konstruktor ist shielded
	}
	
	/**
	 * Instanz der Singleton-Klasse zurückliefern
	 */
	public static WebHandler getInstance(){
		if (instance == null){
			instance = new WebHandler();
		}
        // Clears the per-action state on every call, so isSuccess reflects only actions run after
        // this caller got the instance, and transferCode has to be set again.
        instance.setSuccess(false);
        instance.setTransferCode(null);
		return instance;
	}

    /**
     * Erzeugt ein ZIP-File mit den Datensaetzen der letzten 100 Tage
     */
    private DataTransfer prepareZipFile(final AppCore pcore){
        // Writes one entry named "data" into diabcontrol.zip in the cache directory, with one
        // padded line per record from the last WEBHOST_POST_DATA_LASTDAYS days. It returns the
        // first and last ts and the row count, which doAction later compares with the server's
        // count. On an IOException the stack trace is printed and whatever was counted so far is
        // returned.
        DataTransfer dt = new DataTransfer();

        ZipArchiveOutputStream zos = null;
        Cursor cursor = null;
        String tsDataFrom = "";
        String tsDataTo = "";
        int ctRows = 0;
        try{
            String zipFileName = pcore.getCacheDir() + File.separator + "diabcontrol.zip";
            FileOutputStream fos = new FileOutputStream(zipFileName);

            zos = new ZipArchiveOutputStream(fos);
            zos.setEncoding("UTF-8");

            // This writer feeds text into whichever zip entry is open. It is flushed but not
            // closed, because closing it would close zos before closeArchiveEntry runs in the
            // finally block.
            BufferedWriter bw1 = new BufferedWriter( new OutputStreamWriter(zos, "UTF8") );
            ArchiveEntry ze = new ZipArchiveEntry("data");
            zos.putArchiveEntry(ze);

            // The first eight characters of the current timestamp string are the day part. The
            // range start is that day moved back by WEBHOST_POST_DATA_LASTDAYS days.
            String tsRangeTo = TimeFunctions.getStringTimestamp().substring(0,8);
            String tsRangeFrom = TimeFunctions.addDaysToTsString(tsRangeTo, -AppConstants.WEBHOST_POST_DATA_LASTDAYS);
            // 8-stellig Datum zu 14-stellig ergänzen
            tsRangeTo += "999999";
            // Padding the end with 999999 and the start with 000000 makes the range cover whole
            // days, from the first second of the start day to the last second of today.
            tsRangeFrom += "000000";
            cursor = AppCore.db.getDatensaetzeCursorTsRange(tsRangeFrom, tsRangeTo);

            // On an empty cursor isAfterLast is true straight away, so the loop never runs and the
            // result has empty ts strings and zero rows.
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                if (ctRows == 0){
                    tsDataFrom = cursor.getString(cursor.getColumnIndex("ts"));
                }
                Datensatz ds = new Datensatz();
                ds._id = cursor.getLong(cursor.getColumnIndex("_id"));
                ds.be = cursor.getFloat(cursor.getColumnIndex("be"));
                ds.bzwert = cursor.getLong(cursor.getColumnIndex("bzwert"));
                ds.bzwert2 = cursor.getFloat(cursor.getColumnIndex("bzwert2"));
                ds.infos = cursor.getString(cursor.getColumnIndex("infos"));
                ds.insulinBez = cursor.getString(cursor.getColumnIndex("insulin_bez"));
                ds.insulinEinheiten = cursor.getFloat(cursor.getColumnIndex("insulin_einheiten"));
                ds.ts = cursor.getString(cursor.getColumnIndex("ts"));
                bw1.append(ds.getPaddingOutput());
                bw1.append("\n");
                ctRows++;

                // ctRows was just incremented, so this runs on every row and tsDataTo ends up as
                // the ts of the last row read.
                if (ctRows > 0){
                    tsDataTo = cursor.getString(cursor.getColumnIndex("ts"));
                }
                cursor.moveToNext();
            }

            bw1.flush();

        }
        catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }

            // The "data" entry has to be finished with closeArchiveEntry before close. This also
            // runs after an IOException, so the file is still closed.
            if (zos != null){
                try {
                    zos.closeArchiveEntry();
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        dt.tsDataFrom = tsDataFrom;
        dt.tsDataTo = tsDataTo;
        dt.rowsCt = ctRows;
        return dt;
    }
    /**
     * Returns text to show the user. For KILL_DATA a confirmed result with no server errorMsg
     * gives an empty string, so callers check isSuccess rather than the text.
     */
    public String doAction(final AppCore pcore, final WEBHANDLER_ACTIONS pwebHandlerAction){
        String answer = "";
        String actionDone = "";
        String errorMsg = "";

		String masseinheitBz = Functions.getMassEinheitBz(pcore);
		// The returned set is added to further down; RESTORE_DATA and KILL_DATA each put their
		// code parameter into it.
		ConfigParams params = new ConfigParams(masseinheitBz, pwebHandlerAction.getValue());
		Set<IConfigParam<?>> reqParams = params.getParams();

        if (pwebHandlerAction == WEBHANDLER_ACTIONS.POST_DATA) {
            DataTransfer dt = prepareZipFile(pcore);
            // Http-Request ausfuehren
            String responseJson = doTransfer(reqParams,pcore.getCacheDir() + File.separator + "diabcontrol.zip", pcore.getResources());
            // ZIP-File wieder loeschen
            File f = new File(pcore.getCacheDir() + File.separator + "diabcontrol.zip");
            // The zip is deleted whatever the outcome, because doTransfer has already returned,
            // whether with a reply or with an error text.
            f.delete();
            // ein JSON-Object mit Info zum Request ist im Response
            final JSONObject jsonObject = (JSONObject) JSONValue.parse(responseJson);
            if (validRespose(jsonObject)){
                actionDone = (String) jsonObject.get("action");
                final String transfer_code= (String) jsonObject.get("transfer_code");
                errorMsg= (String) jsonObject.get("errorMsg");

                // If the server echoes a different action, nothing is added here and only a
                // non-empty errorMsg reaches the answer.
                if (actionDone.equals(pwebHandlerAction.getValue())){
                    // json-simple returns whole numbers as Long. For example, if 120 rows were
                    // zipped and the server reports 118, the result is notAllDataInserted, no
                    // DataTransfer is stored and success stays false.
                    long ctInserted = (Long) jsonObject.get("ctInserted");
                    if (ctInserted != dt.rowsCt){
                        answer = answer + pcore.getApplicationContext().getString(R.string.notAllDataInserted);
                    }
                    else{
                        // DataTransfer Objekt in Datenbank einfuegen
                        dt.transfer_code = transfer_code;
                        dt.ts = TimeFunctions.getStringTimestamp();
                        // A transfer record with its code is stored only when the counts match
                        // exactly.
                        AppCore.db.insertDataTransfer(dt);
                        // Erfolgsmeldung
                        answer = answer + pcore.getApplicationContext().getString(R.string.transferSuccessful, dt.transfer_code);
                        success = true;
                    }
                }
            }
            else{
                // Fehlermeldungen bzw. Plausibilisierungen direkt angezeigen
                answer = answer + responseJson;
            }
        }
        else if (pwebHandlerAction == WEBHANDLER_ACTIONS.RESTORE_DATA){
            // getInstance clears transferCode, so setTransferCode has to be called between
            // getInstance and this action.
            reqParams.add(new ConfigParamString("restore_code", transferCode) );
            // The restore result is plain text and is not checked as JSON.
            final String responseStr = doRestore(reqParams, pcore);
            answer = answer + responseStr;
        }
        else if (pwebHandlerAction == WEBHANDLER_ACTIONS.KILL_DATA){
            reqParams.add(new ConfigParamString("kill_code", transferCode) );
            String responseJson = doKill(reqParams, pcore.getResources());
            // ein JSON-Object mit Info zum Request ist im Response
            final JSONObject jsonObject = (JSONObject) JSONValue.parse(responseJson);
            if (validRespose(jsonObject)) {
                actionDone = (String) jsonObject.get("action");
                errorMsg= (String) jsonObject.get("errorMsg");

                if (actionDone.equals(pwebHandlerAction.getValue())){
                    success = true;
                }
            }
            else{
                answer += responseJson;
            }
        }
        // errorMsg is only filled from a valid JSON reply; a non-empty one is added after a space
        // for either JSON action.
        if ((errorMsg != null) && (!errorMsg.equals("")))
            answer = answer + " "+ errorMsg;
        return answer;
    }
    /**
     * PHP ZipRequest ausloesen um restore_code zu killen
     */
    private String doKill(final Set<IConfigParam<?>> parms, final Resources pres) {
        // Sends each parameter as a UTF-8 text part and returns the response body. On a protocol
        // or I/O error it returns the localized noInternetConnection text with the exception
        // message instead.
        String resultStr = "";

        // Setets HTTP parameters
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, AppConstants.WEBHOST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, AppConstants.WEBHOST_TIMEOUT);

        HttpClient client = new DefaultHttpClient(httpParameters);
        client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // All three actions use this same endpoint, so what the server does depends only on the
        // form fields sent.
        HttpPost post = new HttpPost(webhostUrl + "/" + AppConstants.WEBHOST_ACTION_URL);

        try {
            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            for (IConfigParam<?> param : parms) {
                entity.addPart(param.getParamName(), new StringBody( param.getStringValue(), "text/plain", Charset.forName("UTF-8") ));
            }

            post.setEntity(entity);

            HttpEntity resEntity = null;
            // Kill-Request zum Server
            HttpResponse response = client.execute(post);
            resEntity = response.getEntity();
            resultStr = EntityUtils.toString(resEntity, "UTF-8");
        } catch (ClientProtocolException e) {
            resultStr = resultStr + pres.getString(R.string.noInternetConnection, e.getMessage());
        } catch (IOException e) {
            resultStr = resultStr + pres.getString(R.string.noInternetConnection, e.getMessage());
        } finally
        {
            // Stream-Verbindung zum Server wird closed
            client.getConnectionManager().shutdown();
        }

        return resultStr;
    }

    /**
     * PHP ZipRequest ausloesen um zipfile zu befuellen und dann zu entpacken
     */
    private String doRestore(final Set<IConfigParam<?>> parms,final AppCore pcore) {
        // If the reply's content type contains "zip", saves the reply as restore.zip in the cache,
        // reads its "data" entry line by line into the database and returns a count message. Any
        // other reply is returned as text.
        String resultStr = "";
        Resources res = pcore.getResources();


        // Setets HTTP parameters
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, AppConstants.WEBHOST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, AppConstants.WEBHOST_TIMEOUT);

        HttpClient client = new DefaultHttpClient(httpParameters);
        client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        HttpPost post = new HttpPost(webhostUrl + "/" + AppConstants.WEBHOST_ACTION_URL);

        OutputStream os = null;
        ZipFile zipFile = null;
        try {
            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            for (IConfigParam<?> param : parms) {
                entity.addPart(param.getParamName(), new StringBody(param.getStringValue(), "text/plain", Charset.forName("UTF-8") ));
            }
            post.setEntity(entity);

            HttpEntity resEntity = null;
            // Restore-Request zum Server
            HttpResponse response = client.execute(post);
            resEntity = response.getEntity();
            // getOrDefault supplies a default type when the reply has no content type header, so
            // getMimeType does not fail on a missing header.
            ContentType ct = ContentType.getOrDefault(resEntity);
            if (ct.getMimeType().toLowerCase(Locale.GERMANY).contains("zip")){
                InputStream fis = resEntity.getContent();

                String restoreZipName = pcore.getCacheDir() + File.separator + "restore.zip";
                File restoreZip = new File(restoreZipName);
                os = new FileOutputStream(restoreZip);

                IOUtils.copy(fis, os);
                // The copy is closed first so the whole file is on disk before ZipFile reads it.
                os.close();

                zipFile = new ZipFile(restoreZip);
                ZipArchiveEntry arch_datensaetze = zipFile.getEntry("data");
                InputStream isData = zipFile.getInputStream(arch_datensaetze);

                int ctInserted = 0;
                int ctNotInserted = 0;

                BufferedReader br = new BufferedReader(new InputStreamReader(isData));
                for (String strLine = br.readLine(); strLine != null; strLine = br.readLine()) {
                    Datensatz ds = Datensatz.convertFromCsv(strLine);
                    // Lines that convertFromCsv turns into null are skipped and are counted
                    // neither as inserted nor as not inserted.
                    if (ds!= null) {
                        if (AppCore.db.insertDatensatz(ds) > 0){
                            ctInserted++;
                        }
                        else{
                            ctNotInserted++;
                        }
                    }
                }

                isData.close();
                zipFile.close();
                // Kopie des empfangenen ZIP-Files loeschen
                restoreZip.delete();

                // For example, 5 inserted and 0 rejected gives xRowsRetrieved(5), and 5 inserted
                // with 2 rejected gives xFromYRowsExisting(5, 2). With 0 inserted the result is
                // noRowsRetrieved, whatever the rejected count.
                if (ctInserted > 0){
                    // ctInserted Datensaetze wurden hinzugefuegt
                    if (ctNotInserted == 0) {
                        resultStr = resultStr + pcore.getApplicationContext().getString(R.string.xRowsRetrieved,ctInserted);
                    } else {
                        resultStr = resultStr + pcore.getApplicationContext().getString(R.string.xFromYRowsExisting, ctInserted, ctNotInserted);
                    }
                }
                else{
                    // Es wurden keine Datensaetze hinzugefuegt -> ctInserted = 0
                    resultStr = resultStr + pcore.getApplicationContext().getString(R.string.noRowsRetrieved);
                }
            }
            else{
                resultStr = resultStr + EntityUtils.toString(resEntity, "UTF-8");
            }
        } catch (ClientProtocolException e) {
            resultStr = resultStr + res.getString(R.string.noInternetConnection, e.getMessage());
        } catch (IOException e) {
            resultStr = resultStr + res.getString(R.string.noInternetConnection, e.getMessage());
        } finally
        {
            // Stream-Verbindung zum Server wird closed
            IOUtils.closeQuietly(os);
            ZipFile.closeQuietly(zipFile);
            client.getConnectionManager().shutdown();
        }

        return resultStr;
    }

    /**
     * Like doKill, plus a part named "zipFile" carrying the file at the given path as
     * application/zip; the file has to exist when execute runs.
     */
    private String doTransfer(final Set<IConfigParam<?>> parms,final String zipFile,final Resources pres) {
        String resultStr = "";

        // Setets HTTP parameters
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, AppConstants.WEBHOST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, AppConstants.WEBHOST_TIMEOUT);

        HttpClient client = new DefaultHttpClient(httpParameters);
        client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        HttpPost post = new HttpPost(webhostUrl + "/" + AppConstants.WEBHOST_ACTION_URL);

        try {
            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            for (IConfigParam<?> param : parms) {
                entity.addPart(param.getParamName(), new StringBody( param.getStringValue(), "text/plain", Charset.forName("UTF-8") ));
            }

            entity.addPart("zipFile", new FileBody(new File(zipFile), "application/zip"));
            post.setEntity(entity);

            HttpEntity resEntity = null;
            //POST Zip-File zum Server
            HttpResponse response = client.execute(post);
            resEntity = response.getEntity();
            resultStr = EntityUtils.toString(resEntity, "UTF-8");
        } catch (ClientProtocolException e) {
            resultStr = resultStr + pres.getString(R.string.noInternetConnection, e.getMessage());
        } catch (IOException e) {
            resultStr = resultStr + pres.getString(R.string.noInternetConnection, e.getMessage());
        } finally
        {
            // Stream-Verbindung zum Server wird closed
            client.getConnectionManager().shutdown();
        }

        return resultStr;
    }
    /**
     * True only when the reply parsed to an object whose "action" is a non-null string. A null
     * object or a non-string action throws, which is caught and gives false.
     */
    private boolean validRespose(final JSONObject jsonObject){
        String actionDone = null;
        try{
            actionDone = (String) jsonObject.get("action");
        }
        catch (Exception e){}
        return actionDone != null;
    }

	/**
	 * Bezieht News vom Server und liefert diese in einem 1-dim Array zurück.
	 */
	public String[] getNews(){
		String news = "";
		
		// Setets HTTP parameters
		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, AppConstants.WEBHOST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, AppConstants.WEBHOST_TIMEOUT);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		// Unlike the action requests, this client is not set to HTTP 1.1.
		HttpPost httppost = new HttpPost(this.webhostUrl + "/news.php");
		InputStream instream = null;
		try {
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			instream = response.getEntity().getContent();
			
			BufferedInputStream bis = new BufferedInputStream(instream);
			// 20 is only the starting capacity; the buffer grows as bytes are appended one at a
			// time.
			ByteArrayBuffer baf = new ByteArrayBuffer(20);

			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}

			/* Convert back to a string from the byte array */
			news = new String(baf.toByteArray());
						
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally{
			// Stream-Verbindung zum Server wird closed
			try {
				if (instream != null){
					instream.close();
				}
			} catch (IOException e1) {
			}
			httpclient.getConnectionManager().shutdown();
		}
		// Stays empty unless every step below succeeds.
		String[] retVal = {};
		try{
			final JSONObject jsonObject = (JSONObject) JSONValue.parse(news);
			// json-simple liefert Arrays als JSONArray
			final JSONArray newsArray = (JSONArray) jsonObject.get("news");
			// Elements that are not strings make toArray throw, and the catch then returns the
			// empty array.
			retVal = (String[]) newsArray.toArray(new String[0]);
		}
		catch (Exception e){}

		return retVal;
	}

	/**
	 * Nothing else in this class reads or writes sessionOpen or sessionCode; they are kept here
	 * only for callers.
	 */
	public boolean isSessionOpen() {
		return sessionOpen;
	}

	public void setSessionOpen(boolean sessionOpen) {
		this.sessionOpen = sessionOpen;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

    public String getWebhostUrl() {
        return webhostUrl;
    }

    public void setWebhostUrl(String webhostUrl) {
        this.webhostUrl = webhostUrl;
    }

    public String getTransferCode() {
        return transferCode;
    }

    /**
     * Has to be called after getInstance, which resets the code to null.
     */
    public void setTransferCode(String restoreCode) {
        this.transferCode = restoreCode;
    }

    /**
     * Reflects only the last doAction since getInstance, and is never set by RESTORE_DATA.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
