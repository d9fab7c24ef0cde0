/*
 * Computes a public key pin string from an X.509 certificate that is embedded as Base64 text in
 * the source, not read from any input. extract asks getUserCertificate2 to parse that text with
 * the BC security provider, hashes the certificate's encoded public key with SHA-256, and formats
 * the digest as "sha256/" followed by its Base64 form. The caller's stream plays no part in the
 * result and is only closed at the end. Any Exception during parsing or hashing is printed and
 * turns into an empty string, so callers must treat "" as meaning no pin.
 */
package com.erp.hllconnect.utility;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Has only static methods and no state, so each call to extract parses the embedded certificate
 * again and recomputes the hash.
 */
public class PeerCertificateExtractor {
    // Returns the SHA-256 public key pin of the embedded certificate; the given stream is only closed.
    public static String extract(InputStream is) {

        // Starts as the empty string, which is what the method returns whenever an exception skips
        // the assignment at the end of the try block; the result is never null.
        String cert_sha256_fp = "";
        try {
            // The result is held as a plain Certificate because only getPublicKey is needed;
            // failures in the provider lookup, the parse or the cast inside getUserCertificate2
            // all land in the catch below.
            Certificate ca = getUserCertificate2();

            PublicKey key = ca.getPublicKey();
            // For a certificate's public key, getEncoded gives the X.509 SubjectPublicKeyInfo
            // encoding, so the hash covers the algorithm identifier as well as the key bits.
            byte[] publicKey = key.getEncoded();

            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            // digest returns 32 bytes whatever the key size, so, for example, the 294-byte
            // encoding of a 2048-bit RSA key still yields 32 bytes.
            byte[] hash = sha256.digest(publicKey);

            // NO_WRAP keeps the text on one line with no trailing newline; 32 bytes become 44
            // characters, which is 11 groups of 4 for ceil(32/3), with one '=' of padding because
            // 32 = 3 * 10 + 2.
            String hash_base64 = Base64.encodeToString(hash, Base64.NO_WRAP);

            // The prefix names the hash, giving a 51-character result: 7 characters for "sha256/"
            // plus 44 for the Base64 digest.
            cert_sha256_fp = "sha256/" + hash_base64;
        }catch (Exception e){
            // The exception is only printed and not rethrown, so an empty return value is the only
            // sign of failure; Errors are not caught here and still propagate.
            e.printStackTrace();
        }finally {
            // Runs whether hashing succeeded or not, so the caller's stream is closed even when
            // the pin is empty, and the caller must not read from it after calling extract.
            try {
                // A null stream is allowed and is simply skipped.
                if (is != null)
                    is.close();
            }catch (IOException e){
                // A close failure is printed and swallowed; the pin computed above is still
                // returned because the return follows the finally block.
                e.printStackTrace();
            }
        }

        return cert_sha256_fp;
    }



    /**
     * Takes no input, so it builds the same certificate on every call; it declares throws
     * Exception so every checked failure of the factory calls reaches the catch in extract.
     */
    private static X509Certificate getUserCertificate2() throws Exception {

        // Certificate data as Base64 text whose lines are joined by newline characters, with no
        // BEGIN/END header lines; it is handed to the factory as text and is not Base64-decoded
        // here first.
        String cert = "MIIV+QYJKoZIhvcNAQcCoIIV6jCCFeYCAQExADALBgkqhkiG9w0BBwGgghXOMIIF\n" +
                "/jCCBOagAwIBAgIQUNr3dNqqZG1889BX3RdZazANBgkqhkiG9w0BAQsFADCBjzEL\n" +
                "MAkGA1UEBhMCR0IxGzAZBgNVBAgTEkdyZWF0ZXIgTWFuY2hlc3RlcjEQMA4GA1UE\n" +
                "BxMHU2FsZm9yZDEYMBYGA1UEChMPU2VjdGlnbyBMaW1pdGVkMTcwNQYDVQQDEy5T\n" +
                "ZWN0aWdvIFJTQSBEb21haW4gVmFsaWRhdGlvbiBTZWN1cmUgU2VydmVyIENBMB4X\n" +
                "DTE5MDEyNDAwMDAwMFoXDTIwMDEyNDIzNTk1OVowXDEhMB8GA1UECxMYRG9tYWlu\n" +
                "IENvbnRyb2wgVmFsaWRhdGVkMR0wGwYDVQQLExRQb3NpdGl2ZVNTTCBXaWxkY2Fy\n" +
                "ZDEYMBYGA1UEAwwPKi5obGxjb25uZWN0LmluMIIBIjANBgkqhkiG9w0BAQEFAAOC\n" +
                "AQ8AMIIBCgKCAQEAlYEcx79swh497bENdErKbFXGHHjnQmDvoQBRE0Qv/h7m8bMp\n" +
                "ZAtXphTo3c9PXnFs756Fzdd2FQT8GV508LQTe5ht+wOdPDvGfy/NicItkW2wya0n\n" +
                "1dd752gxwDXSyFvOglgxg+kAj2ocxd32TDmOlzRCD2Lrfr9RkpZWt/i7wt8Fp5W1\n" +
                "TjIM+FRRelDSKMGCTdWnaEEXa5IYTt8Er1SYmYcvlJmyNqe3NWl+SZWxiDC81Om0\n" +
                "y+XJTKnJFE4poRsYUlV4oZqB2WMUFa1fLkAi80jGY8ceKCXwPRnf9VYnipLBwhU/\n" +
                "Vbjeyg/H08rd/7H75EaIzfQPu3yLhg13mlRZxwIDAQABo4IChjCCAoIwHwYDVR0j\n" +
                "BBgwFoAUjYxexFStiuF36Zv5mwXhuAGNYeEwHQYDVR0OBBYEFOiXIUqVq1VxXfyX\n" +
                "Kbgh8Lp5tbEPMA4GA1UdDwEB/wQEAwIFoDAMBgNVHRMBAf8EAjAAMB0GA1UdJQQW\n" +
                "MBQGCCsGAQUFBwMBBggrBgEFBQcDAjBJBgNVHSAEQjBAMDQGCysGAQQBsjEBAgIH\n" +
                "MCUwIwYIKwYBBQUHAgEWF2h0dHBzOi8vc2VjdGlnby5jb20vQ1BTMAgGBmeBDAEC\n" +
                "ATCBhAYIKwYBBQUHAQEEeDB2ME8GCCsGAQUFBzAChkNodHRwOi8vY3J0LnNlY3Rp\n" +
                "Z28uY29tL1NlY3RpZ29SU0FEb21haW5WYWxpZGF0aW9uU2VjdXJlU2VydmVyQ0Eu\n" +
                "Y3J0MCMGCCsGAQUFBzABhhdodHRwOi8vb2NzcC5zZWN0aWdvLmNvbTApBgNVHREE\n" +
                "IjAggg8qLmhsbGNvbm5lY3QuaW6CDWhsbGNvbm5lY3QuaW4wggEEBgorBgEEAdZ5\n" +
                "AgQCBIH1BIHyAPAAdwC72d+8H4pxtZOUI5eqkntHOFeVCqtS6BqQlmQ2jh7RhQAA\n" +
                "AWh+8Rc7AAAEAwBIMEYCIQDTFH5hHt+e3QEumbh0mdIuvQvnD3C2fg9+hja0GT5J\n" +
                "bgIhAMQqRQRtasyRWLI4m7PVNSEzYhF4FHMtIYiVUxIQwZ1IAHUAXqdz+d9WwOe1\n" +
                "Nkh90EngMnqRmgyEoRIShBh1loFxRVgAAAFofvEXhgAABAMARjBEAiAK37ShpCcE\n" +
                "G3yRibISlbvekL0DUHkMWmdvu1bld7QQqQIgbK75jfG7WodDhBy5eKSqeUxPBkkw\n" +
                "AYWmC+0iYFs4ipwwDQYJKoZIhvcNAQELBQADggEBAC8UTf3ckIWob4ys3NVki1vQ\n" +
                "1fWEE2rPWE8MYalwRY8ivwg1UBnXZ+bZg11XPsq05oQh1yMMLy3CNWUrqpifc3D5\n" +
                "9RYgXbCsXk6jGf7SzFWewccrZ6ZlOIAwLErdCOuk3Fz1AyGXiDH5M002a0ne8eDU\n" +
                "gf7b5xv/fXvX8Gad8xQy3gzTVi/SNX1veOqpUgn50aIoG2yLfTwe4o4+E4OiKrfH\n" +
                "ainf8rUF5o5l6oRGHBQpG9YnWNueA8snq4AX4HBg4kRDRC2JgBbgdmL53eeW9i1K\n" +
                "Vik/We2qVVAP6ErMHjNV9QKJrJrc6kphH3dYHAwu5fvnnaXIWfM8/fHZTYS/ihsw\n" +
                "ggYTMIID+6ADAgECAhB9W1EmtHa6Edt0Fgu8Uw2nMA0GCSqGSIb3DQEBDAUAMIGI\n" +
                "MQswCQYDVQQGEwJVUzETMBEGA1UECBMKTmV3IEplcnNleTEUMBIGA1UEBxMLSmVy\n" +
                "c2V5IENpdHkxHjAcBgNVBAoTFVRoZSBVU0VSVFJVU1QgTmV0d29yazEuMCwGA1UE\n" +
                "AxMlVVNFUlRydXN0IFJTQSBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTAeFw0xODEx\n" +
                "MDIwMDAwMDBaFw0zMDEyMzEyMzU5NTlaMIGPMQswCQYDVQQGEwJHQjEbMBkGA1UE\n" +
                "CBMSR3JlYXRlciBNYW5jaGVzdGVyMRAwDgYDVQQHEwdTYWxmb3JkMRgwFgYDVQQK\n" +
                "Ew9TZWN0aWdvIExpbWl0ZWQxNzA1BgNVBAMTLlNlY3RpZ28gUlNBIERvbWFpbiBW\n" +
                "YWxpZGF0aW9uIFNlY3VyZSBTZXJ2ZXIgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IB\n" +
                "DwAwggEKAoIBAQDWczPW1zwg0ADSF0W41j4Hoj/HQe4yMMmwbP30n8sSmA8tP41N\n" +
                "AQyCDxd/Yi7puEh5+xaDTq3XMiWTtwe/uVA/qUzDQCrpOf/ZgcofFjJB2oAmuSN6\n" +
                "hyAe4/8gmjyVRG+HdQaQQLQykxYJEAgjPtLdhw9vXVEUagppxU8BcmnP05NMbQSg\n" +
                "oxuCfrGaue3FnsU3eJ+aCDT7Vi5YxAkOBmRbvDfc8Z8oaKhWsJKjXJ+7iJgIGyQd\n" +
                "qzCFrq+wLp56ncHAQhziAvDq4ErS75AOtMFAFvBvhUJKZPekMKD+vy6jJ1qOi1i4\n" +
                "rcMZF4Rj7W9W/YPLYDTEdL7mndvh5OXKDF8VAgMBAAGjggFuMIIBajAfBgNVHSME\n" +
                "GDAWgBRTeb9aqitKz1SA4dibwJ3ysgNmyzAdBgNVHQ4EFgQUjYxexFStiuF36Zv5\n" +
                "mwXhuAGNYeEwDgYDVR0PAQH/BAQDAgGGMBIGA1UdEwEB/wQIMAYBAf8CAQAwHQYD\n" +
                "VR0lBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMBsGA1UdIAQUMBIwBgYEVR0gADAI\n" +
                "BgZngQwBAgEwUAYDVR0fBEkwRzBFoEOgQYY/aHR0cDovL2NybC51c2VydHJ1c3Qu\n" +
                "Y29tL1VTRVJUcnVzdFJTQUNlcnRpZmljYXRpb25BdXRob3JpdHkuY3JsMHYGCCsG\n" +
                "AQUFBwEBBGowaDA/BggrBgEFBQcwAoYzaHR0cDovL2NydC51c2VydHJ1c3QuY29t\n" +
                "L1VTRVJUcnVzdFJTQUFkZFRydXN0Q0EuY3J0MCUGCCsGAQUFBzABhhlodHRwOi8v\n" +
                "b2NzcC51c2VydHJ1c3QuY29tMA0GCSqGSIb3DQEBDAUAA4ICAQAyv2G9DkjDT8e6\n" +
                "R034nHgZAdwTHYBv/MNwtFKaMTOaV1L7MZ5rpO9UqomNQBdo+BEQfNLKsfFVhsfu\n" +
                "szaRhvY5Ub9Gvw+gurT3fknEKjYXnuRoOXqvlE5Wb7J7O78Khr3NxXccA7g4saIf\n" +
                "X37bitxGSLZoCs+ytbTiNORnqThmCV7SuPydKDoXQCfCck4p/SE8fM8T+5YsxTFE\n" +
                "/RPt1ZupaWh3fO7h/6T5NjgIUzmihDScGfO+DqzVJDfrI6h40NPn75JHZGI5Iu/G\n" +
                "9xG+IoXGZkQkJo4QMo3Ik64HnoM+L9n59UaOY77B5rTcps0hqIYKldkuhSYa/fyx\n" +
                "tldCbZXRM/Y5FAaCQTj1j1jcgFuk1X2VeP2nm//9xahpqybnp6QFh1upt7ijIAuX\n" +
                "qUWF3bOL5Yk3jikN/AYX9jhADkLkEgb7e/PGEWhi3+OY9BPYFU+LsWnZEGC8ZCrq\n" +
                "MbfktaM6FJsm4wt7/QKOtpnBOJdZNvaodKKGtl7rxmTqz6Cj+W6eui0RtoaYCFgt\n" +
                "yawlZPJedbQ4wa5/WkaD6lHKtvGZETVrpWp7xgCw5/i+ZLKtyMLxrONR6qST4HnI\n" +
                "4YFAyQpb4RI8wWAq45fAiULKlM9GmBJpu5jQwtMNcktHbuWTxDIoY4dD5LAyPgrT\n" +
                "S78jmxQpQSuaBB+TLfHHOUg8rVoSfzCCBXcwggRfoAMCAQICEBPqKHBb9OztDDZj\n" +
                "CYBhQzYwDQYJKoZIhvcNAQEMBQAwbzELMAkGA1UEBhMCU0UxFDASBgNVBAoTC0Fk\n" +
                "ZFRydXN0IEFCMSYwJAYDVQQLEx1BZGRUcnVzdCBFeHRlcm5hbCBUVFAgTmV0d29y\n" +
                "azEiMCAGA1UEAxMZQWRkVHJ1c3QgRXh0ZXJuYWwgQ0EgUm9vdDAeFw0wMDA1MzAx\n" +
                "MDQ4MzhaFw0yMDA1MzAxMDQ4MzhaMIGIMQswCQYDVQQGEwJVUzETMBEGA1UECBMK\n" +
                "TmV3IEplcnNleTEUMBIGA1UEBxMLSmVyc2V5IENpdHkxHjAcBgNVBAoTFVRoZSBV\n" +
                "U0VSVFJVU1QgTmV0d29yazEuMCwGA1UEAxMlVVNFUlRydXN0IFJTQSBDZXJ0aWZp\n" +
                "Y2F0aW9uIEF1dGhvcml0eTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIB\n" +
                "AIASZRc2DsPbCLPQrFcNdu3NJ9NMrVCDYeKqIE0JLWQJ3M6Jn8w9qez2z8Hc8dOx\n" +
                "1ns3KBErR9o5xrw6GbRfpr19naNjQrZ28qk7K5H44m/Q7BYgkAk+4uh0yRi0kdRi\n" +
                "ZNt/owbxiBhqkCI8vP4T8IcUe/bkH47U5FHGEWdGCFHLhhRUP7wz/n5snP8WnRi9\n" +
                "UY41pqdmyHJn2yFmsdSbeAPAUDrozPDcvJ5M/q8FljUfV1q3/875PbcstvZU3cjn\n" +
                "EjpNrkyKt1yatLcgPcp/IjSufjtoZgFE5wFORlObM2D3lL5TN5BzQ/Myw1Pv26r+\n" +
                "dE5px2uMYJPexMcM3+EyrsyTO1F4lWeL7j1W/gzQaQ8bD/MlJmszbfduR/pzQ+V+\n" +
                "DqVmsSl8MoRjVYnEDcGTVDAZE6zTfTen6106bDVc20HXEtqpSQvf2ICKCZNijrVm\n" +
                "zyWIzYS4sT+kOQ/ZAp7rEkyVfPNrBaleFoPMuGfi6BOdzFuC00yz7Vv/3uVzrCM7\n" +
                "LQC/NVV0CUnYSVgaf5I25lGSDvMmfRxNF7zJ7EMm0L9BX0CpRET0medXh55QH1dU\n" +
                "qD79dGMvsVBlCeZYQi5DGky08CVHWfoEHpPUJkZKUIGy3r54t/xnFeHJV4QeD2PW\n" +
                "6WK61l9VLupcxigIBCU5uA4rqfJMlxwHPw1S9e3vL4IPAgMBAAGjgfQwgfEwHwYD\n" +
                "VR0jBBgwFoAUrb2YejS0Jvf6xCZU7wO94CTLVBowHQYDVR0OBBYEFFN5v1qqK0rP\n" +
                "VIDh2JvAnfKyA2bLMA4GA1UdDwEB/wQEAwIBhjAPBgNVHRMBAf8EBTADAQH/MBEG\n" +
                "A1UdIAQKMAgwBgYEVR0gADBEBgNVHR8EPTA7MDmgN6A1hjNodHRwOi8vY3JsLnVz\n" +
                "ZXJ0cnVzdC5jb20vQWRkVHJ1c3RFeHRlcm5hbENBUm9vdC5jcmwwNQYIKwYBBQUH\n" +
                "AQEEKTAnMCUGCCsGAQUFBzABhhlodHRwOi8vb2NzcC51c2VydHJ1c3QuY29tMA0G\n" +
                "CSqGSIb3DQEBDAUAA4IBAQCTZfY3g5UPXsOCHB/Wd+c8isCqCfDpCybx4MJqdaHH\n" +
                "ecm5UmDIKRIO8K0D1gnEdt/lpoGVp0bagleplZLFto8DImwzd8F7MhduB85aFEE6\n" +
                "BSQb9hQGO6glJA67zCp13blwQT980GM2IQcfRv9gpJHhZ7zeH34ZFMljZ5HqZwdr\n" +
                "tI+LwG5DfcOhgGyyHrxThX3ckKGkvC3vRnJXNQW/u0a7bm03mbb/I5KRxm5A+I8p\n" +
                "Vupf1V8UU6zwT2Hq9yLMp1YL4rg0HybZexkFaD+6PNQ4BqLT5o8O47RxbUBCxYS0\n" +
                "QJUr9GWgSHn2HYFjlp1PdeD4fOSOqdHyrYqzjMchzcLvMIIENjCCAx6gAwIBAgIB\n" +
                "ATANBgkqhkiG9w0BAQUFADBvMQswCQYDVQQGEwJTRTEUMBIGA1UEChMLQWRkVHJ1\n" +
                "c3QgQUIxJjAkBgNVBAsTHUFkZFRydXN0IEV4dGVybmFsIFRUUCBOZXR3b3JrMSIw\n" +
                "IAYDVQQDExlBZGRUcnVzdCBFeHRlcm5hbCBDQSBSb290MB4XDTAwMDUzMDEwNDgz\n" +
                "OFoXDTIwMDUzMDEwNDgzOFowbzELMAkGA1UEBhMCU0UxFDASBgNVBAoTC0FkZFRy\n" +
                "dXN0IEFCMSYwJAYDVQQLEx1BZGRUcnVzdCBFeHRlcm5hbCBUVFAgTmV0d29yazEi\n" +
                "MCAGA1UEAxMZQWRkVHJ1c3QgRXh0ZXJuYWwgQ0EgUm9vdDCCASIwDQYJKoZIhvcN\n" +
                "AQEBBQADggEPADCCAQoCggEBALf3GjPm8gAELTngTlvtH7xsD821+iO2zt6bETOX\n" +
                "pClMfZOfvUq8k+0DGuOPz+VtUFrWlymUWoCwSXrbLpX9uMq/NzgtHj6RQa1wVsfw\n" +
                "Tz/oMp50ysiQVOnGXw94nZpAPA6sYapeFI+eh6FqUNzXmk6vBbOmcZSccbNQYArH\n" +
                "E504B4YCqOmoaSYYkKtMsE8jqzpPhNjfzp/haW+710LXa0Tkx63ubUFfclpxCDez\n" +
                "eWWkWaCUN/cALw3CknLa0Dhy2xSoRcRdKn23tNbE7qzNE0S3ySvdQwAl+mG5aWpY\n" +
                "IxG3pzOPVnVZ9c0p10a3CitlttNCbxWyuHv77+ldU9U0WicCAwEAAaOB3DCB2TAd\n" +
                "BgNVHQ4EFgQUrb2YejS0Jvf6xCZU7wO94CTLVBowCwYDVR0PBAQDAgEGMA8GA1Ud\n" +
                "EwEB/wQFMAMBAf8wgZkGA1UdIwSBkTCBjoAUrb2YejS0Jvf6xCZU7wO94CTLVBqh\n" +
                "c6RxMG8xCzAJBgNVBAYTAlNFMRQwEgYDVQQKEwtBZGRUcnVzdCBBQjEmMCQGA1UE\n" +
                "CxMdQWRkVHJ1c3QgRXh0ZXJuYWwgVFRQIE5ldHdvcmsxIjAgBgNVBAMTGUFkZFRy\n" +
                "dXN0IEV4dGVybmFsIENBIFJvb3SCAQEwDQYJKoZIhvcNAQEFBQADggEBALCb4IUl\n" +
                "wtYj4g+WBpKdQZic2YR5gdkeWxQHIzZlj7DYd7usQWxHYINRsPkyPef89iYTx4AW\n" +
                "pb9a/IfPeHmJIZriTAcKhjW88t5RxNKWt9x+Tu5w/Rw56wwCURQtjr0W4MHfRnXn\n" +
                "JK3s9EK0hZNwEGe6nQY1ShjTK3rMUUKhemPR5ruhxSvCNr4TDea9Y355e6cJDUCr\n" +
                "at2PisP29owaQgVR1EX1n6diIWgVIEM8med8vSTYqZEXc4g/VhsxOBi0cQ+azcgO\n" +
                "no4uG+GMmIPLHzHxREzGBHNJdmAPx/i9F4BrLunMTA5amnkPIAou1Z5jJh5VkpTY\n" +
                "ghdae9C8x49OhgQxAA==";

        // Requests the X.509 factory from the provider registered under the name BC; if that
        // provider is not installed, getInstance throws NoSuchProviderException and extract
        // returns the empty string.
        CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
        // getBytes uses the platform default charset, which for this ASCII-only text gives one
        // byte per character; generateCertificate reads one certificate from the stream, and the
        // cast throws ClassCastException if the factory yields some other Certificate type.
        X509Certificate cert2 = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(cert.getBytes()));

        return cert2;
    }
}
