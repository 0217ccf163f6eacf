/*
 * Resolver that saves a response body to a file. performArgs takes the target directory from the
 * call arguments, and performResult wraps the response in a FileNetResponse, which writes the body
 * while it is being constructed. The file name is fixed when the resolver is created. The body is
 * first written to a ".tmp" file, which is then renamed to the final name. mFileDir is state
 * shared by the two calls, so performArgs must run first to set a directory; if it never does, the
 * name resolves against the working directory.
 */
package com.tencent.gaya.foundation.api.comps.service.protocol.resolver;

import com.tencent.gaya.foundation.api.comps.service.net.NetHeader;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.internal.StringConcat;
import com.tencent.gaya.framework.tools.FileUtil;

import java.io.File;

public class FileResolver extends EmptyResolver {

    private String mFileDir;

    private String mFileName;

    public FileResolver(String aFileName) {
        this.mFileName = aFileName;
    }

    @Override
    public Object[] performArgs(int[] aArgsIndecis, Object[] aArgs) {
        // Only a single index is used: with indices {2} and args {a, b, "/data/x"}, the directory
        // becomes "/data/x", while a non-String at that position leaves any earlier directory as
        // it was.
        if (aArgs != null && aArgsIndecis != null) {
            if (aArgsIndecis.length == 1 && aArgs.length > 0) {
                Object fileDir = aArgs[aArgsIndecis[0]];
                if (fileDir instanceof String) {
                    mFileDir = String.valueOf(fileDir);
                }
            }
        }
        // The arguments are passed on to the base class as received.
        return super.performArgs(aArgsIndecis, aArgs);
    }

    @Override
    public FileNetResponse performResult(NetResponse response, SDKLog log) {
        return new FileNetResponse(response, mFileDir, mFileName);
    }

    public static class FileNetResponse implements NetResponse {

        private File outFile;

        private NetResponse mResponse;

        /**
         * Does the whole write during construction; nothing is written when the wrapped response
         * is not available.
         */
        public FileNetResponse(NetResponse aResponse, String fileDir, String fileName) {
            mResponse = aResponse;
            if (mResponse.available()) {
                outFile = new File(fileDir, fileName);
                File tempFile = new File(fileDir, StringConcat.concat(fileName, ".tmp"));
                // Clears a temp file left from an earlier attempt before creating a fresh one.
                FileUtil.delete(tempFile);
                if (FileUtil.createFile(tempFile)) {
                    if (FileUtil.write(tempFile, mResponse.getDataBody().rawData())) {
                        // Rename happens only after write returns true, so a failed create or
                        // write leaves the final name untouched by this attempt.
                        if (FileUtil.rename(tempFile, outFile)) {
                            FileUtil.delete(tempFile);
                        }
                    }
                }
            }
        }

        @Override
        public boolean available() {
            // Also requires the target file to exist; outFile stays null when the wrapped response
            // was not available.
            return mResponse.available() && outFile != null && outFile.exists();
        }

        @Override
        public Builder getBuilder() {
            return mResponse.getBuilder();
        }

        @Override
        public DataBody getDataBody() {
            return mResponse.getDataBody();
        }

        @Override
        public int getErrorCode() {
            return mResponse.getErrorCode();
        }

        @Override
        public NetHeader getHeader() {
            return mResponse.getHeader();
        }

        @Override
        public int getNetworkStatus() {
            return mResponse.getNetworkStatus();
        }

        public File getOutFile() {
            return outFile;
        }

        @Override
        public NetRequest getRequest() {
            return mResponse.getRequest();
        }

        @Override
        public int getStatusCode() {
            return mResponse.getStatusCode();
        }
    }
}
