// Build step (process-classes): writes each listed class's encoded parts into its SourceFile attribute, where the
// class's static initialiser reads them. Usage: java SourceFileNames.java <classes folder> <data file>.
// Each data line: <binary class name> <part0> <part1> ...; the attribute becomes "Nameä<part0>ö<part1>ö…ü.java".
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class SourceFileNames {
    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] words = line.split(" ", -1);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            String simpleName = words[0].substring(words[0].lastIndexOf('.') + 1);
            String sourceFile = simpleName + "ä" + String.join("ö", Arrays.copyOfRange(words, 1, words.length)) + "ü.java";
            Path file = classes.resolve(words[0].replace('.', '/') + ".class");
            Files.write(file, rewrite(Files.readAllBytes(file), simpleName, sourceFile, file));
        }
    }

    // Copies the class file, replacing the constant-pool text "Name.java", or the one an earlier run wrote there (the
    // SourceFile attribute's value).
    private static byte[] rewrite(byte[] bytes, String simpleName, String sourceFile, Path file) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean found = false;
        for (int index = 1; index < count; index++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                String text = in.readUTF();
                boolean source = text.equals(simpleName + ".java") || text.startsWith(simpleName + "ä") && text.endsWith("ü.java");
                found |= source;
                out.writeUTF(source ? sourceFile : text);
                continue;
            }
            int size = tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4;
            byte[] entry = new byte[size];
            in.readFully(entry);
            out.write(entry);
            if (tag == 5 || tag == 6) {
                index++;
            }
        }
        if (!found) {
            throw new IOException(file + " has no SourceFile " + simpleName + ".java");
        }
        byte[] rest = new byte[in.available()];
        in.readFully(rest);
        out.write(rest);
        return buffer.toByteArray();
    }
}
