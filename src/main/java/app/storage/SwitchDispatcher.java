/*
 * Groups unrelated callbacks in one class, each method serving a different interface: bitmap
 * decoding with wrapped errors, a query listing transport contexts, reflective lookup of media
 * extractor constructors, lazy creation of a shared Bd.c_2, fixed error messages and player
 * listener events. The kind field, fixed at construction, picks behaviour only in
 * getExtractorConstructor, get and invoke; the other methods ignore it.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Set;

public final class SwitchDispatcher implements SqlFunction, ld.d_2, D.f_2, D3.b_2, Iq.b_2, D2.s_2, ub.g_2 {
   public final int kind;

   public SwitchDispatcher(int kind) {
      this.kind = kind;
   }

   /**
    * Turns both decoding failures into Bo.f_2; an mo.B_2 failure gets a message with the array
    * length and the requested length, such as data.length = 512 and input length = 1024.
    */
   public static Bitmap decodeBitmap(int length, byte[] data) throws Bo.f_2 {
      try {
         return ld.i_2.d(length, data);
      } catch (mo.B_2 decodeError) {
         StringBuilder message = new StringBuilder();
         message.append("Could not decode image data with BitmapFactory. (data.length = ");
         message.append(data.length);
         message.append(", input length = ");
         message.append(length);
         message.append(")");
         throw new Bo.f_2(message.toString(), decodeError);
      } catch (IOException ioError) {
         throw new Bo.f_2(ioError);
      }
   }

   public Object apply(Object database) {
      // The join plus distinct yields each transport context that has at least one event exactly
      // once, however many events it has.
      String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
      Cursor cursor = ((SQLiteDatabase)database).rawQuery(query, new String[0]);

      ArrayList contexts;
      try {
         ArrayList found = new ArrayList();

         while(cursor.moveToNext()) {
            d8.b_2 builder = ta.i_2.a();
            builder.Q(cursor.getString(1));
            // Priority is stored as an int column and mapped back through Da.a_2.b.
            builder.b = Da.a_2.b(cursor.getInt(2));
            String encodedExtras = cursor.getString(3);
            byte[] extras;
            // A null extras column stays null rather than becoming an empty array; otherwise it is
            // decoded with Base64 default flags.
            if(encodedExtras == null) {
               extras = null;
            } else {
               extras = Base64.decode(encodedExtras, 0);
            }

            builder.d = extras;
            found.add(builder.e());
         }

         contexts = found;
      } finally {
         cursor.close();
      }

      return contexts;
   }

   public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      Constructor constructor;
      // Kind 6 looks up the FLAC extractor, whose constructor takes an int, and returns null when
      // FlacLibrary.isAvailable does not return TRUE; every other kind returns the MIDI
      // extractor's no-argument constructor. Reflection failures, such as a missing class,
      // propagate to the caller.
      if(this.kind != 6) {
         constructor = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(D2.p_2.class).getConstructor();
      } else if(Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke((Object)null, new Object[0]))) {
         constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(D2.p_2.class).getConstructor(new Class[]{Integer.TYPE});
      } else {
         constructor = null;
      }

      return constructor;
   }

   public Object create(ld.b_2 container) {
      Set components = ((L5.a_2)container).f(ld.s_2.a(Bd.a_2.class));
      // lazily created shared instance
      Bd.c_2 sharedInstance = Bd.c_2.c;
      if(sharedInstance == null) {
         synchronized(Bd.c_2.class) {
            sharedInstance = Bd.c_2.c;
            // The second read inside the lock keeps two racing threads from each creating an
            // instance; only the first to enter stores one.
            if(sharedInstance == null) {
               sharedInstance = new Bd.c_2(0);
               Bd.c_2.c = sharedInstance;
            }
         }
      }

      return new Bd.b_2(components, sharedInstance);
   }

   public D2.p_2[] createExtractors_2() {
      return new D2.p_2[]{new E2.a_2()};
   }

   public Object get() {
      switch(this.kind) {
      case 9:
         return "Can't create ViewabilityTrackerParams";
      case 10:
         return "PlaceholderSource don't found. Can't create Image";
      case 11:
         return "PlaceholderSource don't found. Set one of: name, color, gradient";
      case 12:
         return "ColorSource don't found. Can't parse context color";
      case 13:
         return "ColorSource don't found. Can't create context gradient";
      case 14:
         return "ColorSource don't found. Can't parse color";
      case 15:
         return "ColorSource don't found. Can't create Gradient";
      case 16:
         return "ColorSource don't found. Set one of: color, gradient, context_color, context_gradient";
      case 17:
         return "Failed to parse all colors. Check if colors are specified correctly.";
      case 18:
         return "BackgroundSource don't found. Can't create Color";
      case 19:
         return "Not all colors were parsed, check if the colors are specified correctly";
      case 20:
         return "BackgroundSource don't found. Can't create Image";
      case 21:
         return "BackgroundSource don't found. Set one of: color, gradient";
      case 22:
         return "ResourceSource don't found. Set one of: html, xml";
      case 23:
         return "ResourceSource don't found. Set one of: base64, url, payload";
      case 24:
         return "BrokenCreativeDetector algorithms is empty";
      case 25:
         return "Not all BrokenCreativeDetector algorithms were applied, check if the algorithms are specified correctly";
      // Any kind without its own case, such as 0 or 28, gets this message.
      default:
         return "PlaceholderSource don't found. Can't create Color";
      }
   }

   public void invoke(Object event) {
      Ea.u0_2 listener = (Ea.u0_2)event;
      switch(this.kind) {
      // Kind 28 reports a release timeout error to the listener through m, built with the values 2
      // and 1003; every other kind reports a processed seek.
      case 28:
         A4.e_2 timeout = new A4.e_2("Player release timed out.", 0);
         listener.m(new Ea.m_2(2, timeout, 1003));
         break;
      default:
         listener.onSeekProcessed();
      }

   }
}
