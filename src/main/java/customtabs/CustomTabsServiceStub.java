/*
 * Receives Custom Tabs callback transactions from the browser process and turns them into calls on
 * a CustomTabsCallback. Each transaction code reads its arguments from the parcel in a fixed
 * order. Most codes then post a task to the main looper, so the callback runs on the UI thread.
 * Code 7 calls the callback at once, because its result has to go back in the reply. The posted
 * tasks reach the callback through this stub's field.
 */
package customtabs;

import app.tasks2.DelayedAnimRunnable;

import common.BundleTask;

import events.ResizeTask;

import parcelutil.ParcelReader;

import remote.TabsCallbackInterface;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

public final class CustomTabsServiceStub extends Binder implements TabsCallbackInterface {
    public final CustomTabsCallback callback;
    /**
     * Built on the main looper, so posted callbacks run on the UI thread whichever binder thread
     * received them.
     */
    public final Handler handler;

    public CustomTabsServiceStub(CustomTabsCallback callback) {
        super();
        this.callback = callback;
        // Registering this object under the descriptor lets a same-process queryLocalInterface
        // return it directly, with no proxy.
        attachInterface(this, TabsCallbackInterface.DESCRIPTOR);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        String str = TabsCallbackInterface.DESCRIPTOR;
        // Codes in the user transaction range, 1 to 16777215, must carry the interface descriptor;
        // enforceInterface rejects a parcel written for another interface.
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface(str);
        }
        // interface descriptor query
        if (code == 1598968902) {
            parcel2.writeString(str);
            return true;
        }
        Handler handler = this.handler;
        CustomTabsCallback customTabsCallback = this.callback;
        switch (code) {
            case 2:
                // Reads must follow the sender's write order exactly, because one misordered read
                // shifts every later field.
                int readInt = parcel.readInt();
                Bundle bundle = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    handler.post(new BundleTask(this, readInt, bundle, 5));
                    break;
                }
                break;
            case 3:
                String readString = parcel.readString();
                Bundle bundle2 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    handler.post(new ExtraCallbackTask(this, readString, bundle2, 0));
                    break;
                }
                break;
            case 4:
                Bundle bundle3 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    // Codes 4 and 5 write an empty-exception reply after posting. Codes 2, 3, 6
                    // and 8 to 12 write no reply at all.
                    handler.post(new DelayedAnimRunnable(this, bundle3, 29, false));
                }
                parcel2.writeNoException();
                break;
            case 5:
                String readString2 = parcel.readString();
                Bundle bundle4 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    handler.post(new ExtraCallbackTask(this, readString2, bundle4, 1));
                }
                parcel2.writeNoException();
                break;
            case 6:
                int readInt2 = parcel.readInt();
                // Code 6 carries a relation, a URI, a validity flag sent as an int where any
                // non-zero value means true, and extras.
                Uri uri = (Uri) ParcelReader.readTypedObject(parcel, Uri.CREATOR);
                boolean relationshipValid = parcel.readInt() != 0;
                Bundle bundle5 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    handler.post(new RelationshipTask(this, readInt2, uri, relationshipValid, bundle5));
                    break;
                }
                break;
            case 7:
                String readString3 = parcel.readString();
                Bundle bundle6 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                // Runs synchronously on the binder thread. The reply holds no exception, then
                // either 1 followed by the bundle, or 0 alone when the callback is missing or
                // returns null.
                Bundle onExtraCallbackWithResult = customTabsCallback == null ? null : customTabsCallback.onExtraCallbackWithResult(bundle6, readString3);
                parcel2.writeNoException();
                if (onExtraCallbackWithResult != null) {
                    parcel2.writeInt(1);
                    onExtraCallbackWithResult.writeToParcel(parcel2, 1);
                    break;
                } else {
                    parcel2.writeInt(0);
                    break;
                }
            case 8:
                int readInt3 = parcel.readInt();
                int readInt4 = parcel.readInt();
                Bundle bundle7 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    handler.post(new ResizeTask(this, readInt3, readInt4, bundle7));
                    break;
                }
                break;
            case 9:
                Bundle bundle8 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    // Codes 9, 11 and 12 use StubNotifyTask with kinds 1, 3 and 0. Code 10 uses
                    // its six-argument form after reading five ints and a bundle.
                    handler.post(new StubNotifyTask(this, bundle8, 1));
                    break;
                }
                break;
            case 10:
                int readInt5 = parcel.readInt();
                int readInt6 = parcel.readInt();
                int readInt7 = parcel.readInt();
                int readInt8 = parcel.readInt();
                int readInt9 = parcel.readInt();
                Bundle bundle9 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    handler.post(new StubNotifyTask(this, readInt5, readInt6, readInt7, readInt8, readInt9, bundle9));
                    break;
                }
                break;
            case 11:
                Bundle bundle10 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    handler.post(new StubNotifyTask(this, bundle10, 3));
                    break;
                }
                break;
            case 12:
                Bundle bundle11 = (Bundle) ParcelReader.readTypedObject(parcel, Bundle.CREATOR);
                if (customTabsCallback != null) {
                    handler.post(new StubNotifyTask(this, bundle11, 0));
                    break;
                }
                break;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, parcel, parcel2, flags);
        }
        return true;
    }
}
