/*
 * Each start command passes a customer id, document type and file path to a background task. That
 * task halves the image's width and height into a cache JPEG until it is under the limit, then
 * builds the percent-encoded, Base64 payload. Back on the main thread the task either replies
 * UPLOAD_ERROR at once or posts the upload through UploadDocumentModule with this service as the
 * response handler. onComplete and onError find the upload by its tag and answer the receiver
 * stored in that tag. All tasks write to the same single temp file name in the cache directory.
 */
package com.belvovex.app.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.BusinessError;
import com.belvovex.apimanager.exception.NoConnectionError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.UploadDocumentModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Started-only service: it reads the image at TAG_FILE_URI and shrinks it while it is 5 MB or
 * more. It then Base64-encodes a percent-encoded copy of the bytes, uploads it, and reports the
 * outcome to the ResultReceiver from that upload's start intent. The service stops itself only
 * after every upload it started has sent its result to a non-null receiver.
 */
public class CBTDocUploadService extends Service implements BaseModule.OnBusinessResponseHandler {


    /*
          Constants
     */
    public static final String TEMP_FILE_NAME = "tempCbtUploadPic";
    /**
     * Extra keys that onStartCommand reads from the start intent; the receiver under
     * TAG_STATUS_CALLBACK must be a ResultReceiver.
     */
    public static final String TAG_ID_CUSTOMER = "doc_upload_id_customer";
    public static final String TAG_DOC_TYPE = "doc_upload_doc_type";
    public static final String TAG_FILE_URI = "doc_upload_file_uri";
    public static final String TAG_STATUS_CALLBACK = "doc_upload_callback";
    /**
     * Result codes sent to the receiver; a NoConnectionError is also reported as
     * UPLOAD_BUSINESS_ERROR, not UPLOAD_ERROR.
     */
    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_BUSINESS_ERROR = 2;
    public static final int UPLOAD_ERROR = 3;
    /**
     * Stored in every request tag; onComplete and onError ignore tags that carry any other value.
     */
    private static final int DOC_UPLOAD_REQ_ID = 1;

    /*
        Member Variable
     */
    public Context mContext;
    /**
     * Holds the receiver of the latest start only; a new task copies it in its field initializer,
     * so it must be set before the task is created.
     */
    public ResultReceiver callbackHandler;
    /**
     * Uploads started and not yet reported, so one that finishes does not stop another.
     */
    private int runningUploads;


    /**
     * Removes the shared cache file that holds scaled JPEGs. It runs before each new JPEG is
     * written and after each task's post-execute step, so a scaled image never outlives its own
     * upload.
     */
    private void deleteTempUploadFile() {
        boolean deleteSuccess = false;
        File downloadFile = new File(mContext.getCacheDir(), TEMP_FILE_NAME);
        if (downloadFile.exists()) {
            deleteSuccess = downloadFile.delete();
            SouqLog.d("CBTUPLOAD - Old file delete - " + deleteSuccess);
        }
    }

    /**
     * Percent-encodes every byte that is not an ASCII letter, digit or one of "$-_.!".
     */
    private String byteArrayToURLString(byte in[]) {
        byte ch = 0x00;
        int i = 0;
        if (in == null || in.length <= 0) {
            return null;
        }
        String pseudo[] = {"0", "1", "2",
                "3", "4", "5", "6", "7", "8",
                "9", "A", "B", "C", "D", "E",
                "F"
        };
        // Twice the input length is only the starting capacity; the buffer grows when many bytes
        // expand to three characters.
        StringBuffer out = new StringBuffer(in.length * 2);
        while (i < in.length) {
            if (((in[i] >= 0x30) && (in[i] <= 0x39))
                    || ((in[i] >= 0x61) && (in[i] <= 0x7A))
                    || ((in[i] >= 0x41) && (in[i] <= 0x5A))
                    || in[i] == 0x24 || in[i] == 0x2D || in[i] == 0x5F
                    || in[i] == 0x2E || in[i] == 0x21) {
                out.append((char) in[i]);
                i++;
            } else {
                out.append('%');
                // Worked example for the byte 0xC3 (-61): the mask gives 0xC0, and the cast back
                // to byte makes it -64. The >>> then sign-extends it to 0x0FFFFFFC, which the next
                // cast turns into 0xFC. The & 0x0F therefore has to follow, leaving 12, which
                // gives 'C'; the low nibble gives '3', so the output is "%C3".
                ch = (byte) (in[i] & 0xF0);
                ch = (byte) (ch >>> 4);
                ch = (byte) (ch & 0x0F);
                out.append(pseudo[(int) ch]);
                ch = (byte) (in[i] & 0x0F);
                out.append(pseudo[(int) ch]);
                i++;
            }
        }
        return new String(out);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself acts as the Context that the inner task uses for the cache directory
        // and for the upload module call.
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The receiver field is overwritten on every start; each task keeps the receiver of its
            // own start, so results of an earlier, still running task go to their own caller.
            callbackHandler = intent.getParcelableExtra(TAG_STATUS_CALLBACK);
            String idCustomerAddress = intent.getStringExtra(TAG_ID_CUSTOMER);
            String docType = intent.getStringExtra(TAG_DOC_TYPE);
            String fileURI = intent.getStringExtra(TAG_FILE_URI);
            SouqLog.d("CBTUPLOAD -> Customer Id: " + idCustomerAddress + " # DocType: " + docType + " # FilePath: " + fileURI);
            // Counted before the task starts, so that this upload's own result, or any earlier
            // one, cannot bring the count to zero first.
            runningUploads++;
            // The task is built after callbackHandler is set, so its field initializer captures
            // this start's receiver.
            new DocUploadTaskExecutor().execute(idCustomerAddress, docType, fileURI);
            // With START_NOT_STICKY, Android does not recreate the service with a null intent
            // after killing it, so unfinished uploads are simply dropped.
            return START_NOT_STICKY;
        } else {
            return -1;
        }
    }

    @Override
    public void onError(Object tag, Request request, SQException exception) {
        if (tag == null || !(tag instanceof DocUploadTaskExecutor.DocUploadRequestId))
            return;

        DocUploadTaskExecutor.DocUploadRequestId requestId = (DocUploadTaskExecutor.DocUploadRequestId) tag;
        if (requestId.requestId == DOC_UPLOAD_REQ_ID) {
            exception.setIsHandeled(true);
            Bundle bundle = new Bundle();
            // Mapping: BusinessError sends its key and details as UPLOAD_BUSINESS_ERROR,
            // NoConnectionError sends its status code under the same code, and any other exception
            // sends the generic parsing-error text as UPLOAD_ERROR.
            int code = UPLOAD_ERROR;
            if (exception instanceof BusinessError) {
                BusinessError businessError = (BusinessError) exception;
                bundle.putString("error_type", businessError.getErrorKey());
                bundle.putString("error_details", businessError.getErrorDetails());
                code = UPLOAD_BUSINESS_ERROR;
            } else if (exception instanceof NoConnectionError) {
                NoConnectionError connectionError = (NoConnectionError) exception;
                bundle.putInt("status_code", connectionError.getStatusCode());
                code = UPLOAD_BUSINESS_ERROR;
            } else {
                bundle.putString("error_details", SQApplication.getSqApplicationContext().getString(R.string.api_response_parsing_error));
            }
            // The result goes to the receiver captured when this upload started, not to the field,
            // which a later start may have replaced.
            if (requestId.callbackHandler != null) {
                requestId.callbackHandler.send(code, bundle);
                if (--runningUploads == 0) stopSelf();
            }
        }
    }

    @Override
    public void onComplete(Object tag, Request request, BaseResponseObject response) {
        if (tag == null || !(tag instanceof DocUploadTaskExecutor.DocUploadRequestId))
            return;

        DocUploadTaskExecutor.DocUploadRequestId requestId = (DocUploadTaskExecutor.DocUploadRequestId) tag;
        if (requestId.requestId == DOC_UPLOAD_REQ_ID) {
            // This is the caller's original path, not the temp JPEG, so the caller can match the
            // response to the file it chose.
            String filePath = requestId.filePath;
            Bundle bundle = new Bundle();
            bundle.putSerializable("response", response);
            bundle.putString("filePath", filePath);
            if (requestId.callbackHandler != null) {
                requestId.callbackHandler.send(UPLOAD_SUCCESS, bundle);
                if (--runningUploads == 0) stopSelf();
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * doInBackground runs off the main thread and onPostExecute on it. The class is an inner class
     * so it can reach mContext and the callbackHandler of the start that made it.
     */
    public class DocUploadTaskExecutor extends AsyncTask<String, Void, String[]> {

        /**
         * The receiver of the start that made this task.
         */
        public final ResultReceiver callbackHandler = CBTDocUploadService.this.callbackHandler;

        /**
         * 5 × 1024 × 1024 bytes; compressUploadSizeIfNeeded and the scaling loop treat a size
         * equal to this value as too large.
         */
        public final long MAX_FILE_SIZE = 5_242_880; // 5 MB

        @Override
        public String[] doInBackground(String... dataArray) {
            String idCustomerAddress = dataArray[0];
            String documentType = dataArray[1];
            String filePath = dataArray[2];
            // Layout: [0] customer id, [1] document type, [2] size in bytes as a decimal string,
            // [3] Base64 payload, [4] original path; onPostExecute reads these indexes.
            String[] result = new String[5];
            try {
                String[] compressedData = compressUploadSizeIfNeeded(filePath);
                result[0] = idCustomerAddress;
                result[1] = documentType;
                result[2] = compressedData[0];
                result[3] = compressedData[1];
                result[4] = filePath;
            } catch (Exception exception) {
                SouqLog.e("Error while scaling image for upload in CBT module", exception);
                result[0] = idCustomerAddress;
                result[1] = documentType;
                result[2] = "0";
                result[3] = "";
                // An empty payload here makes onPostExecute send UPLOAD_ERROR instead of
                // uploading.
                result[4] = filePath;
            }
            return result;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(String[] dataArray) {
            super.onPostExecute(dataArray);
            String fileSizeInBytes = dataArray[2];
            String base64Doc = dataArray[3];
            // An empty Base64 string means reading, scaling or encoding failed inside
            // compressUploadSizeIfNeeded.
            if (!TextUtils.isEmpty(base64Doc)) {
                startDocumentUpload(dataArray[0], dataArray[1], fileSizeInBytes, base64Doc, dataArray[4]);
            } else if (callbackHandler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("error_details", SQApplication.getSqApplicationContext().getString(R.string.api_response_parsing_error));
                callbackHandler.send(UPLOAD_ERROR, bundle);
                if (--runningUploads == 0) stopSelf();
            }
            // The payload is already a String in memory by this point, so the temp JPEG can be
            // removed even while the request is still in flight.
            deleteTempUploadFile();
        }

        private void startDocumentUpload(String idCustomerAddress, String documentType, String fileSizeInBytes, String base64Doc, String filePath) {
            HashMap<String, String> requestBodyMap = new HashMap<>();
            requestBodyMap.put("idCustomerAddress", idCustomerAddress);
            requestBodyMap.put("cbtDocumentType", documentType);
            // The size sent is that of the file that was read (the scaled JPEG when scaling ran),
            // not the length of the encoded text.
            requestBodyMap.put("cbtDocumentSize", fileSizeInBytes);
            requestBodyMap.put("cbtDocumentContent", base64Doc);
            // The tag also copies this task's receiver through its field initializer; the module
            // hands the tag back to onComplete or onError.
            DocUploadRequestId requestId = new DocUploadRequestId(DOC_UPLOAD_REQ_ID, filePath);
            new UploadDocumentModule().uploadRequiredCBTDocument(requestId, mContext, requestBodyMap, CBTDocUploadService.this);
        }

        private String[] compressUploadSizeIfNeeded(String originalFilePath) {
            String[] resultData = new String[2];
            try {
                resultData[0] = "0";
                resultData[1] = "";

                File resultFile = new File(originalFilePath);
                long fileSize = resultFile.length();

                // Example: a 6 MB photo is at or over 5,242,880 bytes, so it is rescaled; a 4 MB
                // photo is read as it is.
                if (fileSize >= MAX_FILE_SIZE) {
                    // scale image to generate smaller size
                    resultFile = scaleImageUntilAllowedSize(mContext, originalFilePath);
                    if (resultFile != null) {
                        fileSize = resultFile.length();
                    } else {
                        fileSize = 0L;
                    }
                }

                if (resultFile != null) {
                    byte[] bytes = getFileByteArray(resultFile);
                    // If the file is empty or could not be read, this is null. The getBytes call
                    // below then throws, and the catch resets the result to "0" and "".
                    String encodedBytes = byteArrayToURLString(bytes);
                    resultData[0] = String.valueOf(fileSize);
                    resultData[1] = Base64.encodeToString(encodedBytes.getBytes(), Base64.DEFAULT);
                }
            } catch (Exception e) {
                SouqLog.e("Error in Base64 conversion", e);
                resultData[0] = "0";
                resultData[1] = "";
            }
            return resultData;
        }

        private File scaleImageUntilAllowedSize(Context context, String originalFilePath) {

            // On a recursive call this decodes the temp JPEG from the last pass.
            // writeScaledTempBitmap deletes that file only after it has been decoded into memory.
            Bitmap originalBitmap = BitmapFactory.decodeFile(originalFilePath);
            float scalingFactor = 0.5f;
            File resultFile = null;
            if (originalBitmap != null) {

                int originalWidth = originalBitmap.getWidth();
                int originalHeight = originalBitmap.getHeight();

                // Each pass halves both sides, so the pixel count falls to a quarter. Example:
                // 4000×3000 gives 2000×1500, then 1000×750 if the JPEG is still 5 MB or more.
                int scaledWidth = (int) (originalWidth * scalingFactor);
                int scaledHeight = (int) (originalHeight * scalingFactor);

                Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);
                // createScaledBitmap may return the same object; recycling it in that case would
                // destroy the bitmap that is about to be written.
                if (resizedBitmap != originalBitmap) {
                    originalBitmap.recycle();
                }
                resultFile = writeScaledTempBitmap(context, resizedBitmap);
                if (resultFile != null) {
                    if (resultFile.length() >= MAX_FILE_SIZE) {
                        // Recurses on the temp file until its JPEG falls under the limit; a failed
                        // decode or write ends the loop with null.
                        return scaleImageUntilAllowedSize(context, resultFile.getPath());
                    } else {
                        return resultFile;
                    }
                }
            }
            return null;
        }

        private File writeScaledTempBitmap(Context ctx, Bitmap bitmap) {
            Bitmap mUploadBitmap = bitmap;
            FileOutputStream fos = null;
            File outFile = null;
            try {
                deleteTempUploadFile();
                outFile = new File(ctx.getCacheDir(), TEMP_FILE_NAME);
                fos = new FileOutputStream(outFile);
                // Quality 70 of 100 trades detail for size; the written file's length is what the
                // size check then compares.
                mUploadBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos); //Compress to medium quality
            } catch (Exception e) {
                outFile = null;
            } finally {
                // The bitmap is recycled whether or not the write worked, so callers must not use
                // it afterwards.
                if (mUploadBitmap != null) {
                    mUploadBitmap.recycle();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // A failed close also discards the file, since its contents may be
                        // incomplete.
                        outFile = null;
                    }
                }
            }
            return outFile;
        }

        private byte[] getFileByteArray(File file) {
            FileInputStream fileInputStream = null;

            // If opening or reading fails, the error is logged and null is returned.
            byte[] bFile = new byte[(int) file.length()];

            try {
                //convert file into array of bytes
                fileInputStream = new FileInputStream(file);
                // The array is sized from file.length() before the read; a single read call fills
                // it.
                fileInputStream.read(bFile);


            } catch (Exception e) {
                SouqLog.e("Error in converting file into byte array", e);
                bFile = null;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return bFile;
        }

        /**
         * Tag passed with the request so the module callbacks can be matched to this upload and
         * can return the original path to its own receiver.
         */
        public class DocUploadRequestId {
            public int requestId;
            public String filePath;
            /**
             * Captured when the tag is created, so each request carries the receiver of the start
             * that made its task.
             */
            public ResultReceiver callbackHandler = DocUploadTaskExecutor.this.callbackHandler;

            public DocUploadRequestId(int requestId, String path) {
                this.requestId = requestId;
                this.filePath = path;
            }
        }
    }
}
